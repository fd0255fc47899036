/*
 * Form dialog for defining an area around a map point: a name, a description, a radius and an area
 * type, with the point's longitude and latitude shown read-only. The constructor stores the
 * coordinates before initViews so the labels can show them. SubmitClickListener reads the
 * package-private fields directly to validate the form and send the report.
 */
package com.calnenia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnenia.R;
import com.calnenia.widgets.FButton;

public class PointStationDialog extends Dialog
{
    /**
     * Package-private so SubmitClickListener can put the centre in the report; both stay zero with
     * the theme-only constructor.
     */
    double centerLon;
    double centerLat;
    private TextView centerLonView;
    private TextView centerLatView;
    /**
     * Name, description and radius are read as raw text on submit, and submission is refused if
     * any is empty.
     */
    EditText circularName;
    EditText rectangleDesc;
    EditText radius;
    /**
     * Its zero-based selection, plus one, becomes the area type code.
     */
    Spinner areaType;
    private FButton submitButton;

    public PointStationDialog(Context context, int theme)
    {
        super(context, theme);
        initViews();
    }

    public PointStationDialog(Context context, Handler handler, double latitude, double longitude)
    {
        super(context, R.style.MenuDialog);
        // Set before initViews, which copies them into the labels once; changing these fields
        // later does not update the display.
        this.centerLat = latitude;
        this.centerLon = longitude;
        initViews();
        Log.i("APointStationDialog", centerLat + "");
        Log.i("APointStationDialog", centerLon + "");
    }

    public void hide()
    {
        super.hide();
    }

    public void show()
    {
        super.show();
    }

    private void setWindowSize()
    {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
    }

    private void initViews()
    {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
        View mLayout = mLayoutInflater.inflate(R.layout.point_station_dialog_layout, null);
        addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mLayout);
        setWindowSize();
        circularName = (EditText) mLayout.findViewById(R.id.circular_name);
        rectangleDesc = (EditText) mLayout.findViewById(R.id.rectangle_desc);
        radius = (EditText) mLayout.findViewById(R.id.radius);
        areaType = (Spinner) mLayout.findViewById(R.id.area_type);
        centerLonView = (TextView) mLayout.findViewById(R.id.center_lon);
        centerLatView = (TextView) mLayout.findViewById(R.id.center_lat);
        submitButton = (FButton) mLayout.findViewById(R.id.station_submmit_btn);
        // Options come from the area_ty string array, and their order decides the type code sent
        // on submit.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.area_ty, R.layout.server_spinner_item);
        areaType.setAdapter(adapter);
        // Concatenation uses Java's default double formatting, e.g. 116.4 shows as "116.4".
        centerLonView.setText(centerLon + "");
        centerLatView.setText(centerLat + "");
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
}
