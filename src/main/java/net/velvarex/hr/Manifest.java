package net.velvarex.hr;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "net.velvarex.hr.permission.C2D_MESSAGE";
        /**
         * Allows an application to receive messages from cloud.
         */
        public static final String MIPUSH_RECEIVE = "net.velvarex.hr.permission.MIPUSH_RECEIVE";
    }
}
