// Stand-in for androidx.recyclerview: the list stand-in always stacks its items vertically.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
