// Stand-in for the sign-in and legal-aid token server, which can't be had: member ids by mobile
// number and serial tokens, kept in its own SharedPreferences.
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class SignInService {

    public interface TokenCallback {
        void onToken(String token);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("signin_service", Context.MODE_PRIVATE);
    }

    /** Signs the number in and answers its member id, the same one at every login. */
    public static String login(Context context, String mobile) {
        SharedPreferences store = store(context);
        String memberId = store.getString("member_" + mobile, null);
        if (memberId == null) {
            int members = store.getInt("members", 0) + 1;
            memberId = String.valueOf(members);
            store.edit().putInt("members", members).putString("member_" + mobile, memberId).apply();
        }
        return memberId;
    }

    /** Closes the number's account: its next login gets a new member id. */
    public static void cancelAccount(Context context, String mobile) {
        store(context).edit().remove("member_" + mobile).apply();
    }

    /** Issues a new token for the member ("" for a guest), answered on the main thread. */
    public static void requestToken(Context context, String memberId, TokenCallback callback) {
        SharedPreferences store = store(context);
        int serial = store.getInt("tokens", 0) + 1;
        store.edit().putInt("tokens", serial).apply();
        String token = (TextUtils.isEmpty(memberId) ? "guest" : memberId) + "-" + serial;
        new Handler(Looper.getMainLooper()).post(() -> callback.onToken(token));
    }
}
