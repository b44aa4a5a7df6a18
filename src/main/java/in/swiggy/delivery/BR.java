package in.swiggy.delivery;

/** The app's binding variable ids. The generated bindings compare their ids as int literals; only _all is read by name. */
public class BR {
  public static final int _all = 0;
}
