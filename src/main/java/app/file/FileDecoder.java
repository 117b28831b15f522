/*
 * Glide decoder that accepts every File and returns it wrapped in a FileResource, ignoring width,
 * height and options.
 */
package app.file;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class FileDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(File file, Options options) throws IOException {
        // Always true, so this decoder never refuses a File source.
        return true;
    }

    @Override
    public Resource<File> decode(File file, int width, int height, Options options) throws IOException {
        return new FileResource(file);
    }

}
