// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
// It takes the place of the mapper the data binding compiler generates into the app in this package.
package androidx.databinding;

/**
 * The mapper {@link DataBindingUtil} asks: the app's own mapper, com.zalnevan.zalnevan.DataBinderMapperImpl,
 * which names the mappers of all modules with bindings. It is found by name so that this runtime builds
 * whether or not the app's package is in the build yet.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String APP_MAPPER = "com.zalnevan.zalnevan.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's data binding mapper " + APP_MAPPER + " is missing", e);
        }
    }
}
