/*
 * Maps a Kotlin class to its Java object type. The Java class is read through
 * ClassBasedDeclarationContainer, and a primitive class is swapped for its wrapper class by
 * matching the primitive's name.
 */
package c6;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public final class a_2 {
    // Returns the boxed wrapper class for a primitive class, else the class itself
    public static final <T> Class<T> a(KClass<T> kotlinClass) {
        // Throws if the argument is null; the string is the parameter name used in that
        // exception's message.
        Intrinsics.checkNotNullParameter(kotlinClass, "$this$javaObjectType");
        // The cast assumes every KClass passed in is a ClassBasedDeclarationContainer, and any
        // other implementation fails here with a ClassCastException.
        Class c = ((ClassBasedDeclarationContainer) kotlinClass).getJClass();
        if (!c.isPrimitive()) {
            return c;
        }
        // Example: int.class has the name "int", so Integer.class is returned. A name outside
        // these cases hits default and the primitive class comes back unchanged.
        switch (c.getName()) {
            case "double":
                c = Double.class;
                break;
            case "int":
                c = Integer.class;
                break;
            case "byte":
                c = Byte.class;
                break;
            case "char":
                c = Character.class;
                break;
            case "long":
                c = Long.class;
                break;
            case "void":
                c = Void.class;
                break;
            case "boolean":
                c = Boolean.class;
                break;
            case "float":
                c = Float.class;
                break;
            case "short":
                c = Short.class;
                break;
            default:
                break;
        }
        return c;
    }
}
