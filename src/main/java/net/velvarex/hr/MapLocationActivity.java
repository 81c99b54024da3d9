package net.velvarex.hr;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Shows a job's work address and its map image. JobDetailsActivity puts "lat" and "lon" (the two
 * numbers of the job's workAddr) and "workaddress" (the address name).
 */
public class MapLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        setToolBarBackTitle("工作地点");
        TextView address = findViewById(R.id.mapAddress);
        ImageView mapImage = findViewById(R.id.mapImage);
        address.setText(getIntent().getStringExtra("workaddress"));
        // The caller puts boxed Doubles (null when the job has no coordinates).
        Serializable lat = getIntent().getSerializableExtra("lat");
        Serializable lon = getIntent().getSerializableExtra("lon");
        if (lat instanceof Double && lon instanceof Double) {
            GlideApp.with(this)
                    .load(getMapUrl((Double) lat, (Double) lon))
                    .placeholder(R.mipmap.default_img1)
                    .into(mapImage);
        }
    }

    /**
     * Static map centred on the marker; the marker takes the longitude first, as in
     * JobDetailsActivity.
     */
    private String getMapUrl(double lat, double lon) {
        return "http://restapi.amap.com/v3/staticmap?markers=mid,,A:"
                + lon + "," + lat + "&zoom=16&size=600*400&key=YOUR_AMAP_KEY";
    }
}
