// Stand-in for the RecyclerViewEnhanced library (com.nikhilpanju, not served): receives every touch
// of the activity (from its dispatchTouchEvent), so a row whose swipe options are showing can be
// closed by a touch outside the list.
package com.nikhilpanju.recyclerviewenhanced;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
