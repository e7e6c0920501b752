/*
 * Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime), which no
 * registry serves here: the members the generated bindings and mappers in the project call.
 */
package androidx.databinding;

/** The merged mapper the build generates for the app: the app module's mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.quadarix.bobbleapp");
    }
}
