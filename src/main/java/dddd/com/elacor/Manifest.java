package dddd.com.elacor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string that other components reference to guard cloud-to-device messages
         * sent to this package.
         */
        public static final String C2D_MESSAGE="dddd.com.elacor.permission.C2D_MESSAGE";
    }
}
