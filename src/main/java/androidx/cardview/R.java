package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**  Specifies a drawable to use for the card's background. 
 <p>May be a color value, in the form of <code>#<i>rgb</i></code>,
 <code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
 <code>#<i>aarrggbb</i></code>.</p>
     <p>Must be a reference to another resource, in the form
 "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme
 attribute in the form
 "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".</p>
     */
    public static final int cardBackgroundColor = 0x7f030077;

    /**  Specifies the the card's corner radius. 
     */
    public static final int cardCornerRadius = 0x7f030078;

    /**  Specifies the the card's elevation in relation to its parent. 
     */
    public static final int cardElevation = 0x7f030079;

    /**  Specifies the the card's maximum elevation. 
     */
    public static final int cardMaxElevation = 0x7f03007b;

    /**  Does this CardView should add inner padding on platforms &gt;= L to ensure same size and
 location with the older versions. 
     */
    public static final int cardPreventCornerOverlap = 0x7f03007c;

    /**  
 Should CardView add inner padding around the card content. On platforms // &lt;= Lollipop, enabling
 this attribute will add padding.
 On platforms &gt;= L, this will be ignored and CardView will not add
 corner padding by default.
     */
    public static final int cardUseCompatPadding = 0x7f03007d;

    /**  Inner padding between the edges of the Card and children of the
 CardView. 
     */
    public static final int contentPadding = 0x7f0300cb;

    /**  Inner padding between the bottom edge of the Card and children of the
 CardView. 
     */
    public static final int contentPaddingBottom = 0x7f0300cc;

    /**  Inner padding between the Left edge of the Card and children of the
 CardView. 
     */
    public static final int contentPaddingLeft = 0x7f0300cd;

    /**  Inner padding between the right edge of the Card and children of the
 CardView. 
     */
    public static final int contentPaddingRight = 0x7f0300ce;

    /**  Inner padding between the top edge of the Card and children of the
 CardView. 
     */
    public static final int contentPaddingTop = 0x7f0300cf;

    /**  Default Card View style.
     This is the highest priority style.
     Note that, if this value is not defined inside this style, CardView will not apply it. You should pass it through your theme or CardView XML attribute
     @hide 
     */
    public static final int cardViewStyle = 0x7f03007e;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f05002b;

    public static final int cardview_light_background = 0x7f05002c;

    public static final int cardview_shadow_end_color = 0x7f05002d;

    public static final int cardview_shadow_start_color = 0x7f05002e;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f060056;

    /**  Default CardView elevation 
     */
    public static final int cardview_default_elevation = 0x7f060057;

    /**  Default CardView corner radius 
     */
    public static final int cardview_default_radius = 0x7f060058;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 0x7f110013;

    public static final int CardView = 0x7f1100e6;

    public static final int CardView_Dark = 0x7f1100e7;

    public static final int CardView_Light = 0x7f1100e8;

    private style() {}
  }

  public static final class styleable {
    /**  Specifies a drawable to use for the card's background. 
 <p>May be a color value, in the form of <code>#<i>rgb</i></code>,
 <code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
 <code>#<i>aarrggbb</i></code>.</p>
     <p>Must be a reference to another resource, in the form
 "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a theme
 attribute in the form
 "<code>?[<i>package</i>:]<i>type</i>:<i>name</i></code>".</p>
     @attr name com.cyritro.lp3:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;

    /**  Specifies the the card's corner radius. 
     @attr name com.cyritro.lp3:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;

    /**  Specifies the the card's elevation in relation to its parent. 
     @attr name com.cyritro.lp3:cardElevation
     */
    public static final int CardView_cardElevation = 4;

    /**  Specifies the the card's maximum elevation. 
     @attr name com.cyritro.lp3:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;

    /**  Does this CardView should add inner padding on platforms &gt;= L to ensure same size and
 location with the older versions. 
     @attr name com.cyritro.lp3:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /**  
 Should CardView add inner padding around the card content. On platforms // &lt;= Lollipop, enabling
 this attribute will add padding.
 On platforms &gt;= L, this will be ignored and CardView will not add
 corner padding by default.
     @attr name com.cyritro.lp3:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;

    /**  Inner padding between the edges of the Card and children of the
 CardView. 
     @attr name com.cyritro.lp3:contentPadding
     */
    public static final int CardView_contentPadding = 8;

    /**  Inner padding between the bottom edge of the Card and children of the
 CardView. 
     @attr name com.cyritro.lp3:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;

    /**  Inner padding between the Left edge of the Card and children of the
 CardView. 
     @attr name com.cyritro.lp3:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;

    /**  Inner padding between the right edge of the Card and children of the
 CardView. 
     @attr name com.cyritro.lp3:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;

    /**  Inner padding between the top edge of the Card and children of the
 CardView. 
     @attr name com.cyritro.lp3:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    /**  The minimum height the view should be, in pixels. 
     @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /**  The minimum width the view should be, in pixels. 
     @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**  Attributes that can be used with a CardView.
     <p>Includes the following attributes:</p>
     <table>
     <colgroup align="left" />
     <colgroup align="left" />
     <tr><th>Attribute</th><th>Description</th></tr>
     <tr><td><code>{@link #CardView_android_minHeight  android:minHeight}</code></td><td> The minimum height the view should be, in pixels.</td></tr>
     <tr><td><code>{@link #CardView_android_minWidth  android:minWidth}</code></td><td> The minimum width the view should be, in pixels.</td></tr>
     <tr><td><code>{@link #CardView_cardBackgroundColor com.cyritro.lp3:cardBackgroundColor}</code></td><td> Specifies a drawable to use for the card's background.</td></tr>
     <tr><td><code>{@link #CardView_cardCornerRadius com.cyritro.lp3:cardCornerRadius}</code></td><td> Specifies the the card's corner radius.</td></tr>
     <tr><td><code>{@link #CardView_cardElevation com.cyritro.lp3:cardElevation}</code></td><td> Specifies the the card's elevation in relation to its parent.</td></tr>
     <tr><td><code>{@link #CardView_cardMaxElevation com.cyritro.lp3:cardMaxElevation}</code></td><td> Specifies the the card's maximum elevation.</td></tr>
     <tr><td><code>{@link #CardView_cardPreventCornerOverlap com.cyritro.lp3:cardPreventCornerOverlap}</code></td><td> Does this CardView should add inner padding on platforms &gt;= L to ensure same size and location with the older versions.</td></tr>
     <tr><td><code>{@link #CardView_cardUseCompatPadding com.cyritro.lp3:cardUseCompatPadding}</code></td><td>
     Should CardView add inner padding around the card content.</td></tr>
     <tr><td><code>{@link #CardView_contentPadding com.cyritro.lp3:contentPadding}</code></td><td> Inner padding between the edges of the Card and children of the CardView.</td></tr>
     <tr><td><code>{@link #CardView_contentPaddingBottom com.cyritro.lp3:contentPaddingBottom}</code></td><td> Inner padding between the bottom edge of the Card and children of the CardView.</td></tr>
     <tr><td><code>{@link #CardView_contentPaddingLeft com.cyritro.lp3:contentPaddingLeft}</code></td><td> Inner padding between the Left edge of the Card and children of the CardView.</td></tr>
     <tr><td><code>{@link #CardView_contentPaddingRight com.cyritro.lp3:contentPaddingRight}</code></td><td> Inner padding between the right edge of the Card and children of the CardView.</td></tr>
     <tr><td><code>{@link #CardView_contentPaddingTop com.cyritro.lp3:contentPaddingTop}</code></td><td> Inner padding between the top edge of the Card and children of the CardView.</td></tr>
     </table>
     @see #CardView_android_minHeight
     @see #CardView_android_minWidth
     @see #CardView_cardBackgroundColor
     @see #CardView_cardCornerRadius
     @see #CardView_cardElevation
     @see #CardView_cardMaxElevation
     @see #CardView_cardPreventCornerOverlap
     @see #CardView_cardUseCompatPadding
     @see #CardView_contentPadding
     @see #CardView_contentPaddingBottom
     @see #CardView_contentPaddingLeft
     @see #CardView_contentPaddingRight
     @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f030077, 0x7f030078,
      0x7f030079, 0x7f03007b, 0x7f03007c, 0x7f03007d,
      0x7f0300cb, 0x7f0300cc, 0x7f0300cd, 0x7f0300ce,
      0x7f0300cf
    };

    private styleable() {}
  }
}
