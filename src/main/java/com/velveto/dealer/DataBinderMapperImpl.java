/*
 * Gives the data-binding runtime the mappers this module depends on, here only the base-adapters
 * mapper.
 */
package com.velveto.dealer;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    static {
        new SparseIntArray(0);
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        // A fresh list with capacity one is built on every call.
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
