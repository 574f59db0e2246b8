package O0;

import java.util.ArrayList;

/** Stand-in for the Play Billing library's purchase-flow parameters. */
public final class c_2 {
    /** Whether the products name a package, which needs extra buy params. */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Obfuscated profile id. */
    public String c;
    public D.d_2 d;
    /** The products to buy. */
    public com.google.android.gms.internal.play_billing.e_2 e;
    /** Legacy SKU details; the app adds none. */
    public ArrayList f;
    /** Whether the offer is personalized. */
    public boolean g;
}
