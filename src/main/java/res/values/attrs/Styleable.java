package res.values.attrs;

import com.wifi.passkey.R;

/** Attribute sets of the project's own views, in the index order their constructors read. */
public class Styleable {

    /** 0 margin, 1 colour, 2 stroke width, 3 filled, 4 max; the ids ascend in this order. */
    public static final int[] circleProgressButton = { R.attr.margin, R.attr.paintColor, R.attr.strokeWidth,
            R.attr.filled, R.attr.maxProgress };
}
