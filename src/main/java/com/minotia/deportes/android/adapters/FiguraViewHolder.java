/*
 * Plain holder for ten text views of one row plus an isHeader flag, which starts false.
 */
package com.minotia.deportes.android.adapters;

import android.widget.TextView;

class FiguraViewHolder {

    TextView number;
    TextView torneo;
    TextView equipo;
    TextView jj;
    TextView am;
    TextView as;
    TextView ag;
    TextView ex;
    TextView go;
    TextView mi;

    boolean isHeader = false;

}
