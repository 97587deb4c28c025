package androidx.databinding;

/** The class DataBindingUtil instantiates; generated per application by the data binding compiler. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Bindings for the app's own layouts are looked up through this mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new com.lanbetec.mapbook.DataBinderMapperImpl());
    }
}
