package com.velveto.dealer;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.b_2 {

    static {
        new SparseIntArray(0);
    }

    @Override
    public List<androidx.databinding.b_2> a() {
        // Lists the other mappers to consult; only the data binding library's base adapters
        // mapper.
        ArrayList<androidx.databinding.b_2> result = new ArrayList<androidx.databinding.b_2>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
