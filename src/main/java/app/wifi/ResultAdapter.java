package app.wifi;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows one row per string of the host list.
 */
public class ResultAdapter extends ArrayAdapter<String> {

    public ResultAdapter(Context context, ArrayList<String> rows) {
        super(context, android.R.layout.simple_list_item_1, rows);
    }
}
