/*
 * Wraps a SmartTable inflated from view_smart_table and fills it with a TableOptionData grid in
 * one of three layouts, chosen by an int type. showTable stores the type, turns off vertical
 * scrolling and hands the grid to buildTable. buildTable records the row count and applies shared
 * settings. It then builds the cell text, text colour, cell size and background formatters before
 * setting the data. The type, row count and split header titles are fields that the formatters
 * read again when the table measures and draws, so they must be set before setTableData, and a
 * later showTable changes how existing formatters behave.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bin.david.form.b.b.c.d_2;
import com.bin.david.form.b.b.c.g_2;
import com.bin.david.form.b.b.d.c_2;
import com.bin.david.form.core.SmartTable;
import com.veltarel.data.R;
import com.veltarel.data.model.TableOptionData;
import com.veltarel.device.common.CommonConfig;

import cn.feng.skin.manager.d.b_2;

import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;

public class SmartTableView extends LinearLayout {

    private SmartTable<TableOptionData> smartTable;
    private int rowCount;
    /**
     * Used only by the striped-row drawer, apart from the paint the table passes in, so the shader
     * it carries is set on this object alone.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context mContext;
    /**
     * Comma-separated parts of the top-left cell's text for type 2. They are read later when
     * sizing and drawing that cell, and they are only reassigned, never cleared, between builds.
     */
    private String[] splitTitles;

    public SmartTableView(Context context) {
        super(context);
        initView(context);
    }

    public SmartTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_smart_table, this);
        smartTable = findViewById(R.id.smart_table);
    }

    /**
     * Holds 0, 1 or 2 from parseTableType. Other values skip both type-specific config steps and
     * the row-height calls, and they get the type-0 background.
     */
    private int tableType = 0;

    public void showTable(int tableType, TableOptionData[][] data) {
        this.tableType = tableType;
        smartTable.setCanVerticalScroll(false);
        // The grid passes through a_2.a before building, so rowCount counts the rows of the array
        // that call returns.
        buildTable(com.bin.david.form.b.d.a_2.a(data));
    }


    private void buildTable(TableOptionData[][] data) {
        // Stored first because the column widths and the alignment override in getCellDrawFormat
        // both read it.
        rowCount = data.length;

        setCommonConfig(smartTable.getConfig());
        if (tableType == 1 || tableType == 2) {
            // Types 1 and 2 both install a c_2, built with true only for type 2.
            smartTable.getConfig().a(new c_2(tableType == 2));
        }

        if (tableType == 0) {
            // The cast picks which a overload receives the null.
            smartTable.getConfig().a((com.bin.david.form.b.b.d.a_2) null);
            smartTable.getConfig().a(getRowBackgroundFormat());
        }

        // Created before splitTitles is set below. This works because the type-2 draw method reads
        // the field when it runs, not when it is created.
        smartTable.getConfig().a(getBackgroundFormat());

        if (tableType == 2) {
            if (data[0][0] != null && data[0][0].data != null) {
                splitTitles = data[0][0].data.split(",");
                // With two or three titles the cell text becomes one space, because the background
                // drawer paints the titles itself. A space, unlike an empty string, is not
                // replaced by the "--" placeholder.
                if (splitTitles.length > 1) {//表示两列或者3列
                    data[0][0].data = " ";
                }
            }
        }

        // Must come after the split above, since getCellDrawFormat chooses the header height from
        // splitTitles.
        com.bin.david.form.b.d.a_2 tableData =
                com.bin.david.form.b.d.a_2.a(smartTable, "", data, getCellDrawFormat());

        ((com.bin.david.form.b.a.b_2) tableData.a().get(0)).a(true);

        tableData.a(new com.bin.david.form.b.b.b_2<TableOptionData>() {
            @Override
            public String a(TableOptionData o) {
                // A null cell and empty text both show "--".
                if (o == null || TextUtils.isEmpty(o.data)) {
                    return "--";
                }
                return o.data;
            }
        });

        tableData.a(new com.bin.david.form.b.b.a_2<TableOptionData>() {
            @Override
            public int a(TableOptionData source) {
                try {
                    // When b_2.b().a() is true the nightColor string is used, otherwise
                    // dayTimeColor. The trim allows surrounding spaces such as " #FF0000 ".
                    if (b_2.b().a()) {
                        return Color.parseColor(source.nightColor.trim());
                    } else {
                        return Color.parseColor(source.dayTimeColor.trim());
                    }
                } catch (Exception e) {
                    return b_2.b().a(R.color.sk_main_text);
                }
            }
        });

        smartTable.setTableData(tableData);
    }

    /**
     * Sets four false flags, two zero values, four 12dp values and one 16dp value, all converted
     * to pixels on each call so they follow the display density. It then adds the gridStyle
     * object, coloured sk_card_line with a 1dp width.
     */
    private void setCommonConfig(com.bin.david.form.core.b_2 config) {
        config
                .a(false)
                .b(false)
                .c(false)
                .d(false)
                .b(0)
                .a(0)
                .c(DensityUtil.dp2px(mContext, 12))
                .d(DensityUtil.dp2px(mContext, 12))
                .e(DensityUtil.dp2px(mContext, 12))
                .f(DensityUtil.dp2px(mContext, 12))
                .g(DensityUtil.dp2px(mContext, 16));

        com.bin.david.form.b.c.b_2 gridStyle = new com.bin.david.form.b.c.b_2();
        gridStyle.a(b_2.b().a(R.color.sk_card_line));
        gridStyle.a((float) DensityUtil.dp2px(mContext, 1));

        config.b(gridStyle);
    }

    /**
     * 构造行高
     */
    private d_2<TableOptionData> getCellDrawFormat() {
        // The available width is the screen width minus 16dp on each side. For example, a 1080px
        // screen at 3px per dp gives 1080 - 96 = 984, so value columns get 984 / 4 = 246 and the
        // name column gets 492.
        int columnWidth =
                (CommonConfig.screenWidth - DensityUtil.dp2px(mContext, 16) * 2);
        int valueColumnWidth = columnWidth / 4;
        // With fewer than four rows the width is divided by rowCount instead, e.g. 984 / 3 = 328
        // for three rows.
        if (rowCount < 4) {
            valueColumnWidth = columnWidth / rowCount;
        }

        int nameColumnWidth = columnWidth / 2;

        g_2<TableOptionData> format = new g_2<TableOptionData>(
                nameColumnWidth, valueColumnWidth, DensityUtil.dp2px(mContext, 40)) {
            // Returns the text size in pixels: fontSize "18" gives dp2px(18). A null source, an
            // empty fontSize or a parse result of 0 falls back to 15dp.
            @Override
            public int a(TableOptionData source) {
                if (source != null && !TextUtils.isEmpty(source.fontSize)) {
                    int textSize = NumberParseUtil.parseInt(source.fontSize);
                    if (textSize != 0) {
                        return DensityUtil.dp2px((Context) mContext, (float) textSize);
                    }
                }

                //默认是15
                return DensityUtil.dp2px(mContext, 15);
            }

            // True only when cell.a is non-null and its textThick is exactly "1", so "true" or "
            // 1" give false.
            @Override
            public boolean a(com.bin.david.form.b.c_2<TableOptionData> cell) {
                if (cell.a != null) {
                    return TextUtils.equals(cell.a.textThick, "1");
                } else {
                    return false;
                }
            }

            // Reads rowCount when called. Two or fewer rows centre every cell; otherwise cells
            // whose c is 0 align left and all others align right.
            @Override
            public Paint.Align b(com.bin.david.form.b.c_2<TableOptionData> cell) {
                if (rowCount <= 2) {
                    return Paint.Align.CENTER;
                }

                return cell.c == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
            }
        };

        // Type 2 passes 44dp to format.a when the header holds two or three titles, enough for
        // labels drawn down to 38dp, and 36dp otherwise. Type 0 also passes 36dp, and type 1 makes
        // no such call.
        if (tableType == 2) {
            if (splitTitles != null && splitTitles.length > 1) {//表示两列或者3列
                format.a(DensityUtil.dp2px(mContext, 44));
            } else {
                format.a(DensityUtil.dp2px(mContext, 36));
            }
        }

        if (tableType == 0) {
            format.a(DensityUtil.dp2px(mContext, 36));
        }
        return format;
    }

    /**
     * Returns a background drawer for the current type. Its a method picks a colour from cell.b
     * and cell.c, and in all three variants b returns cell.f unchanged.
     */
    private com.bin.david.form.b.b.a.c_2<com.bin.david.form.b.c_2> getBackgroundFormat() {
        if (tableType == 1) {
            return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {
                @Override
                public int a(com.bin.david.form.b.c_2 cell) {
                    // Cells whose c is 0 get sk_card_infor_50; all others get sk_card_infor_20.
                    if (cell.c == 0) {//第一列加深
                        return b_2
                                .b()
                                .a(R.color.sk_card_infor_50);
                    } else {
                        return b_2
                                .b()
                                .a(R.color.sk_card_infor_20);
                    }
                }

                @Override
                public int b(com.bin.david.form.b.c_2 cell) {
                    return cell.f;
                }
            };
        } else if (tableType == 2) {
            return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {
                @Override
                public int a(com.bin.david.form.b.c_2 cell) {
                    // Three shades: b and c both zero gives sk_card_infor_80, both non-zero gives
                    // sk_card_infor_20, and exactly one zero (e.g. b 0 with c 3) gives
                    // sk_card_infor_50.
                    if (cell.c == 0 && cell.b == 0) {
                        return b_2
                                .b()
                                .a(R.color.sk_card_infor_80);
                    } else if (cell.c != 0 && cell.b != 0) {
                        return b_2
                                .b()
                                .a(R.color.sk_card_infor_20);
                    } else {
                        return b_2
                                .b()
                                .a(R.color.sk_card_infor_50);
                    }
                }

                @Override
                public int b(com.bin.david.form.b.c_2 cell) {
                    return cell.f;
                }

                @Override
                public void a(Canvas canvas, Rect rect, com.bin.david.form.b.c_2 cell, Paint
                        paint) {
                    // The inherited drawing runs first, so the lines and titles below are drawn
                    // over it.
                    super.a(canvas, rect, cell, paint);
                    if (cell.b == 0 && cell.c == 0) {//第一个格子
                        if (splitTitles != null && splitTitles.length > 1) {//表示有3列或者两列

                            paint.setStrokeWidth(DensityUtil.dp2px(mContext, 1));
                            paint.setColor(b_2
                                    .b()
                                    .a(R.color.sk_card_line));
                            // Two titles use one diagonal from the top-left corner to the
                            // bottom-right corner.
                            if (splitTitles.length == 2) {//表示两列
                                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
                            } else if (splitTitles.length == 3) {//3列
                                // Both lines end at the bottom-right corner. One starts 17dp down
                                // the left edge and the other at the middle of the top edge,
                                // splitting the cell into three wedges.
                                canvas.drawLine(
                                        rect.left,
                                        rect.top + DensityUtil.dp2px(mContext, 17),
                                        rect.right,
                                        rect.bottom,
                                        paint);

                                canvas.drawLine(
                                        rect.left + rect.width() / 2f,
                                        rect.top,
                                        rect.right,
                                        rect.bottom,
                                        paint);
                            }

                            paint.setColor(b_2
                                    .b()
                                    .a(R.color.sk_main_sub_text));
                            // The first title goes below-left of the diagonal (quarter width, 32dp
                            // down) and the second goes above-right (three-quarter width, 18dp
                            // down). Alignment stays whatever the paint already has.
                            if (splitTitles.length == 2) {//表示两列
                                paint.setTextSize(DensityUtil.dp2px(mContext, 10));
                                canvas.drawText(
                                        splitTitles[0],
                                        rect.left + rect.width() / 4f,
                                        rect.top + DensityUtil.dp2px(mContext, 32),
                                        paint);

                                canvas.drawText(
                                        splitTitles[1],
                                        rect.left + rect.width() * 3f / 4f,
                                        rect.top + DensityUtil.dp2px(mContext, 18),
                                        paint);
                            } else if (splitTitles.length == 3) {

                                paint.setTextSize(DensityUtil.dp2px(mContext, 10));

                                // The first title is left-aligned 5dp in and 38dp down. The other
                                // two are centred near the quarter and three-quarter points,
                                // higher up, and the paint stays centre-aligned afterwards.
                                paint.setTextAlign(Paint.Align.LEFT);
                                canvas.drawText(
                                        splitTitles[0],
                                        rect.left + DensityUtil.dp2px(mContext, 5),
                                        rect.top + DensityUtil.dp2px(mContext, 38),
                                        paint);

                                paint.setTextAlign(Paint.Align.CENTER);
                                canvas.drawText(
                                        splitTitles[1],
                                        rect.left + rect.width() / 4f + DensityUtil.dp2px(
                                                mContext,
                                                5),
                                        rect.top + DensityUtil.dp2px(mContext, 17),
                                        paint);

                                canvas.drawText(
                                        splitTitles[2],
                                        rect.left + rect.width() * 3f / 4f + DensityUtil.dp2px(
                                                mContext,
                                                5),
                                        rect.top + DensityUtil.dp2px(mContext, 12),
                                        paint);
                            }
                        }
                    }
                }
            };
        } else {
            return new com.bin.david.form.b.b.a.a_2<com.bin.david.form.b.c_2>() {
                @Override
                public int a(com.bin.david.form.b.c_2 cell) {
                    // Covers type 0 and any unknown type: cells whose b is 0 get public_tab_bg,
                    // and all others get 0, which as an ARGB int is fully transparent.
                    if (cell.b == 0) {
                        return b_2
                                .b()
                                .a(R.color.public_tab_bg);
                    } else {
                        return 0;
                    }
                }

                @Override
                public int b(com.bin.david.form.b.c_2 cell) {
                    return cell.f;
                }
            };
        }

    }

    /**
     * Maps a string to a type, case-sensitively: "leftCornerTable" gives 2, "upperTable" or
     * "UpperTable" gives 0, and anything else, including "LeftCornerTable", gives 1. A null
     * argument throws NullPointerException from the string switch.
     */
    public static int parseTableType(String tableType) {
        int type;
        switch (tableType) {
            case "leftCornerTable":
                type = 2;
                break;
            case "upperTable":
            case "UpperTable":
                type = 0;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Draws stripes. Position 0 and odd positions get nothing, while even positions from 2 on are
     * filled with a horizontal gradient between the two gray_light_gradient_1 colours.
     */
    private com.bin.david.form.b.b.a.d_2 getRowBackgroundFormat() {
        return new com.bin.david.form.b.b.a.d_2() {
            @Override
            public void a(Canvas canvas, Rect rect, Paint paint, int position) {
                if (position == 0) {
                    return;
                } else if (position % 2 == 0) {

                    // The gradient runs from x 0 to rect.right rather than from rect.left, and a
                    // new shader is built on every draw.
                    SmartTableView.this.paint.setShader(new LinearGradient(
                            0,
                            0,
                            rect.right,
                            0,
                            b_2
                                    .b()
                                    .a(R.color.gray_light_gradient_1_start),
                            b_2
                                    .b()
                                    .a(R.color.gray_light_gradient_1_end),
                            Shader.TileMode.CLAMP));

                    canvas.drawRect(rect, SmartTableView.this.paint);
                }
            }
        };
    }

}
