/*
 * Glide Resource holding one non-null File; the constructor throws NullPointerException for null.
 * getResourceClass reports the stored object's runtime class, get casts it back to File, the size
 * is a fixed 1, and recycle does nothing.
 */
package app.file;

import java.io.File;
import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

public class FileResource implements Resource<File> {

    public final Object file;

    public FileResource(File file) {
        this.file = Objects.requireNonNull(file, "Argument must not be null");
    }

    @Override
    public Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }

    @Override
    public final File get() {
        return (File) file;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {

    }
}
