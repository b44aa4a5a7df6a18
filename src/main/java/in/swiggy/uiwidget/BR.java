package in.swiggy.uiwidget;

/** The widget library's binding variable ids, as data binding generates them. */
public class BR {
  public static final int _all = 0;
  public static final int info = 1;
}
