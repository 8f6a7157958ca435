package androidx.databinding;

/**
 * Written by hand in place of the class the data binding compiler generates: DataBindingUtil
 * creates it and it hands every layout lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.binding.DataBinderMapperImpl());
    }
}
