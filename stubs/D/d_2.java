package D;

/**
 * Stand-in for the Play Billing library's subscription-update parameters: replacement mode
 * {@link #a}, old purchase token {@link #b}, original external transaction id {@link #c}.
 */
public final class d_2 {
    public int a;
    public Object b;
    public Object c;
}
