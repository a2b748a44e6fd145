/*
 * poi-tl table policy that replaces the template row with one row per list element; subclasses
 * supply each row's cell texts through cells().
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.poitl;

import com.deepoove.poi.policy.DynamicTableRenderPolicy;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * 把列表渲染为表格：第一行为表头，标签所在的第二行为样行，每个元素生成一行，列数与表头相同
 */
public abstract class AbstractListTablePolicy<T> extends DynamicTableRenderPolicy {

    private static final int TEMPLATE_ROW = 1;

    /**
     * 一个元素（序号从 1 开始）各列的文字
     */
    protected abstract String[] cells(int seq, T item);

    @Override
    @SuppressWarnings("unchecked")
    public void render(XWPFTable table, Object data) throws Exception {
        // A table with only a header row has no template row, so it is left untouched.
        if (table.getRows().size() <= TEMPLATE_ROW) {
            return;
        }
        int columns = table.getRow(0).getTableCells().size();
        // The template row is removed before the data is checked, so data that is not a list
        // leaves only the header.
        table.removeRow(TEMPLATE_ROW);
        if (!(data instanceof List)) {
            return;
        }
        List<T> items = (List<T>) data;
        for (int i = 0; i < items.size(); i++) {
            String[] texts = cells(i + 1, items.get(i));
            // Rows go in at index 1 plus i, which keeps the list order under the header. Example:
            // three items fill rows 1 to 3.
            XWPFTableRow row = table.insertNewTableRow(TEMPLATE_ROW + i);
            for (int c = 0; c < columns; c++) {
                XWPFTableCell cell = row.createCell();
                // A missing or null text becomes an empty cell, and texts beyond the header's
                // column count are dropped.
                cell.setText(c < texts.length && texts[c] != null ? texts[c] : "");
            }
        }
    }
}
