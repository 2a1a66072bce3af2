/*
 * List adapter that shows one row per index, pairing the key and value at the same position in two
 * parallel arrays. The row count comes from the values array given to the superclass, so keys must
 * be at least that long.
 */
package com.weldanor.rootchecker.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldanor.rootchecker.R;

public class DeviceInfoAdapter extends ArrayAdapter<String> {

    /**
     * Static, so it is shared by every instance and reassigned on each fresh inflate.
     */
    private static LayoutInflater layoutInflater;
    private String[] keys;
    private String[] values;
    private Context context;

    public DeviceInfoAdapter(Context context, String[] keys, String[] values) {
        super(context, R.layout.device_info, values);

        this.context = context;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View vi = view;

        // Only a null view is inflated fresh, and recycled rows are reused as they are.
        if (view == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = layoutInflater.inflate(R.layout.device_info, parent, false);
        }

        TextView keyView = (TextView) vi.findViewById(R.id.arrayKeys);
        TextView valueView = (TextView) vi.findViewById(R.id.arrayValues);

        keyView.setText(keys[position]);
        valueView.setText(values[position]);
        // Marking the value selected lets a marquee-ellipsized TextView scroll long text.
        valueView.setSelected(true);

        return vi;
    }
}
