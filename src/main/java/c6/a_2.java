package c6;

import e6.d_2;
import e6.i_2;

import h6.b_2;

public final class a_2 {
    // Returns the boxed wrapper class for a primitive class, else the class itself
    public static final <T> Class<T> a(b_2<T> $this$javaObjectType) {
        i_2.e($this$javaObjectType, "$this$javaObjectType");
        Class c = ((d_2) $this$javaObjectType).a();
        // Classes that are not primitive, including the wrapper classes themselves, are returned
        // unchanged.
        if (!c.isPrimitive()) {
            return c;
        }
        // Every primitive name, void included, has a case here, so the default branch just keeps
        // the class as it is.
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
