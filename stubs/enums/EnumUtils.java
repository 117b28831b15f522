// Stand-in for the Sendbird chat SDK (not served here): its push token type, which its tasks carry as an int
// (the type's ordinal + 1, 0 being none): 1 FCM, 2 APNS, 3 APNS VoIP, 4 Huawei.
package enums;

public final class EnumUtils {
    private static final String[] PUSH_TOKEN_TYPES = {"gcm", "apns", "apns_voip", "huawei"};

    private EnumUtils() {
    }

    public static int ordinal(int value) { return value - 1; }

    /** The type's name in the API's push path. */
    public static String stringValue(int value) { return PUSH_TOKEN_TYPES[ordinal(value)]; }
}
