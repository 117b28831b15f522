package app.file;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;
import java.io.IOException;

import n1.e_2;

import q1.v_2;

/**
 * Passes files through unchanged: handles() accepts every file, and decode() ignores width, height
 * and options.
 */
public class FileDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(File file, e_2 options) throws IOException {
        return true;
    }

    @Override
    public v_2<File> decode(File file, int width, int height, e_2 options) throws IOException {
        return new FileResource(file);
    }

}
