/*
 * Shows a camera barcode view that decodes one code, puts its text in the result intent under
 * qrcode_result and finishes. The result code is read from the calling intent.
 */
package wendu.dsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans one QR code and returns its text as qrcode_result, with the result code the caller asks
 * for in "resultCode" (1028 by default).
 */
public class ScanActivity extends Activity {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        barcodeView = new DecoratedBarcodeView(this, null);
        setContentView(barcodeView);
        // decodeSingle reports only the first decoded code, so the activity returns at most one
        // result.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent data = new Intent();
                data.putExtra("qrcode_result", result.getText());
                setResult(getIntent().getIntExtra("resultCode", 1028), data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only between resume and pause, matching the activity's visible
        // lifetime.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        barcodeView.pause();
        super.onPause();
    }
}
