/*
 * Turns a cfm value and an fpm value typed into text fields into sizes for a circle, a rectangle
 * and a square, each rounded to an even number, and shows the fpm that each rounded size actually
 * gives. Key listeners on the fields read every field as a string and call the size helpers. They
 * write each size back into its field, then read that field again to compute the matching fpm
 * label, so the size must be written before its fpm is computed. The helpers parse with
 * Double.parseDouble and throw on blank or non-numeric text, which the listeners catch separately
 * for each shape.
 */
package com.selrarel.antoine.calculator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import monetization.MainActivity;

/**
 * Inherits the ad banner, billing and the one-second Update loop from the parent; only the
 * calculator fields are wired here.
 */
public class myMainActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The parent's onCreate sets the content view, so the findViewById calls below only find
        // views after this call.
        super.onCreate(savedInstanceState);

        // These views are captured by the anonymous listeners below.
        final EditText mCFM = findViewById(R.id.TB_CFM);
        final EditText mFPM = findViewById(R.id.TB_FPM);
        final EditText mDIA = findViewById(R.id.TB_DIA);
        final EditText mWIDTH = findViewById(R.id.TB_WIDTH);
        final EditText mHEIGHT = findViewById(R.id.TB_HEIGHT);
        final EditText mSIDE = findViewById(R.id.TB_SQUARE);
        final TextView mSquareLabel = findViewById(R.id.TV_l_squared);

        final TextView mCircleFPM = findViewById(R.id.l_circ_fpm);
        final TextView mRectFPM = findViewById(R.id.l_rect_fpm);
        final TextView mSquareFPM = findViewById(R.id.l_Square_fpm);

        // Used by the cfm field only. Each shape has its own try, so a parse failure for one
        // shape, say an empty width, still lets the circle and square update.
        View.OnKeyListener listener = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    // The diameter is written first because the next line reads it back from mDIA,
                    // so the label shows the fpm of the rounded size, not the exact one.
                    mDIA.setText(getDia(mCFM.getText().toString(), mFPM.getText().toString()));
                    mCircleFPM.setText(getDiaFPM(mCFM.getText().toString(), mDIA.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mHEIGHT.setText(getSide(mCFM.getText().toString(), mFPM.getText().toString(), mWIDTH.getText().toString()));
                    mRectFPM.setText(getRectFPM(mCFM.getText().toString(), mWIDTH.getText().toString(), mHEIGHT.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mSIDE.setText(getSquareSide(mCFM.getText().toString(), mFPM.getText().toString()));
                    mSquareFPM.setText(getSquareFPM(mCFM.getText().toString(), mSIDE.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // the keystroke.
                return false;
            }
        };

        mCFM.setOnKeyListener(listener);
        // Same three recomputations as the cfm listener, since fpm feeds all three shapes.
        mFPM.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    mDIA.setText(getDia(mCFM.getText().toString(), mFPM.getText().toString()));
                    mCircleFPM.setText(getDiaFPM(mCFM.getText().toString(), mDIA.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mHEIGHT.setText(getSide(mCFM.getText().toString(), mFPM.getText().toString(), mWIDTH.getText().toString()));
                    mRectFPM.setText(getRectFPM(mCFM.getText().toString(), mWIDTH.getText().toString(), mHEIGHT.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mSIDE.setText(getSquareSide(mCFM.getText().toString(), mFPM.getText().toString()));
                    mSquareFPM.setText(getSquareFPM(mCFM.getText().toString(), mSIDE.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Width only affects the rectangle, so only its height and fpm are recomputed.
        mWIDTH.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                try {
                    mHEIGHT.setText(getSide(mCFM.getText().toString(), mFPM.getText().toString(), mWIDTH.getText().toString()));
                    mRectFPM.setText(getRectFPM(mCFM.getText().toString(), mWIDTH.getText().toString(), mHEIGHT.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // A height typed by hand is kept and only the rectangle fpm is refreshed; the height is
        // not recomputed from cfm and fpm.
        mHEIGHT.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    mRectFPM.setText(getRectFPM(mCFM.getText().toString(), mWIDTH.getText().toString(), mHEIGHT.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure may come from cfm or height as well, so width is parsed alone
                    // and replaced only if it is unparseable.
                    try {
                        Double.parseDouble(mWIDTH.getText().toString());
                    } catch (NumberFormatException w) {
                        // If width doesn't parse, width is reset to 2.
                        mWIDTH.setText(String.valueOf(2));
                    }
                }
                return false;
            }
        });
        // A diameter typed by hand is kept; only its fpm label is refreshed.
        mDIA.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    mCircleFPM.setText(getDiaFPM(mCFM.getText().toString(), mDIA.getText().toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        mSIDE.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                try {
                    mSquareFPM.setText(getSquareFPM(mCFM.getText().toString(),mSIDE.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Runs about once a second from the parent's update loop; nothing calculator-specific happens
     * here.
     */
    @Override
    protected void Update(){
        // Call parent (ads and stuff)
        super.Update();
    }

    /**
     * Takes cfm / fpm as the area, solves area = pi * d * d / 4 for d, multiplies by 12 and rounds
     * to the nearest even number. Example: cfm 1000, fpm 500 gives area 2, 2 * 4 / pi = 2.546, its
     * root is 1.596, times 12 is 19.15, and 9.57 rounds to 10, giving "20".
     */
    String getDia(String cfm, String fpm){
        Double cfmDbl = Double.parseDouble(cfm);
        Double fpmDbl = Double.parseDouble(fpm);


        Double areaSQFT = cfmDbl/fpmDbl;

        Double areaCircle =  areaSQFT * 4 / Math.PI;


        // now compute the diameter
        Double diameter =  12 * Math.sqrt(areaCircle);

        // round to closest, even number

        Long rounded = Math.round(diameter / 2.0) * 2;

        // if Zero, yield to 2
        if (rounded == 0) rounded = 2L;

        return rounded.toString();


    }

    /**
     * Reverses getDia: divides the diameter by 12, takes the circle area and divides cfm by it.
     * Example: cfm 1000, diameter 20 gives 1.667, area 2.182, and 1000 / 2.182 = 458.4, so "458
     * FPM".
     */
    String getDiaFPM(String cfm, String dia){
        Double cfmDbl = Double.parseDouble(cfm);
        Double diaDbl = Double.parseDouble(dia);
        diaDbl = diaDbl/12;
        Double area = diaDbl * diaDbl * Math.PI / 4.0;

        Double fpmDbl = cfmDbl/area;

        String out = Math.round(fpmDbl) + " FPM";

        return out;
    }

    /**
     * Example: cfm 1000, fpm 500, width 10 gives area 2 and width 0.833; 2 / 0.833 * 12 = 28.8,
     * and 14.4 rounds to 14, giving "28".
     */
    String getSide(String cfm, String fpm, String width){
        Double cfmDbl = Double.parseDouble(cfm);
        Double fpmDbl = Double.parseDouble(fpm);

        Double areaSQFT = cfmDbl / fpmDbl;


        // now compute the height
        Double widthDecFT =  Double.parseDouble(width)/12.0;
        Double height =  areaSQFT / widthDecFT * 12;


        // round to closest, even number

        Long rounded = Math.round(height / 2.0) * 2;

        // if Zero, yield to 2
        if (rounded == 0) rounded = 2L;

        return rounded.toString();
    }

    /**
     * Both sides are divided by 12, the same scale getSide uses. Example: cfm 1000, width 10,
     * height 28 gives 0.833 * 2.333 = 1.944 and 1000 / 1.944 = 514.3, so "514 FPM".
     */
    String getRectFPM(String cfm, String width, String height){
        Double cfmDbl = Double.parseDouble(cfm);
        Double widthDbl = Double.parseDouble(width);
        Double heightDbl = Double.parseDouble(height);
        widthDbl = widthDbl/12.0;
        heightDbl = heightDbl/12.0;

        Double fpm = cfmDbl / (widthDbl * heightDbl);

        String out = Math.round(fpm) + " FPM";

        return out;


    }

    /**
     * Example: cfm 1000, side 16 gives 1.333 squared = 1.778 and 1000 / 1.778 = 562.5, which
     * Math.round rounds up to "563 FPM".
     */
    String getSquareFPM(String cfm,String side){
        Double cfmDbl = Double.parseDouble(cfm);
        Double sideDbl = Double.parseDouble(side);
        sideDbl = sideDbl/12.0;

        Double fpm = cfmDbl / (sideDbl * sideDbl);

        String out = Math.round(fpm) + " FPM";

        return out;

    }

    /**
     * Example: cfm 1000, fpm 500 gives area 2, and 12 * sqrt(2) = 16.97; 8.49 rounds to 8, giving
     * "16".
     */
    String getSquareSide(String cfm, String fpm){

        Double cfmDbl = Double.parseDouble(cfm);
        Double fpmDbl = Double.parseDouble(fpm);


        Double area = cfmDbl / fpmDbl;

        Double side =  12 * Math.sqrt(area);

        // round to closest, even number
        Long rounded = Math.round(side / 2.0) * 2;

        // if Zero, yield to 2
        if (rounded == 0) rounded = 2L;

        return rounded.toString();
    }

}
