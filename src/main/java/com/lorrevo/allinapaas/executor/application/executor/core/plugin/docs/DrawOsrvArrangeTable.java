/*
 * Renders a list of arrange-table rows as a PNG flowchart and writes it into a given directory.
 * generateImage sizes the canvas from the row count and draws a start node with a vertical trunk.
 * It then draws one band per row using the three helpers: drawLine and drawArrow paint grey
 * connectors, and drawNode paints a filled, bordered box with text. Each helper sets its own
 * colour on the shared Graphics2D before painting, so the calls can come in any order.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinrdm.dev.console.types.RowRspType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;

public class DrawOsrvArrangeTable {

    private static final Color nodeBackgroundColor = new Color(246,247,255);
    private static final Color nodeBorderColor = new Color(3,104,154);
    private static final Color lineColor = new Color(128,128,128);
    private static final Color fontColor = new Color(0,0,0);

    /**
     * Returns the written file. It returns null when the list is null or empty, or when writing
     * fails (the error is only printed). dir must be non-null, and the file is named srvModelId
     * plus ".png".
     */
    public File generateImage(String srvModelId, List<OsrvArrangeTable> tables, File dir){
        if (tables==null || tables.size()==0) return null;
        int tableSize = tables.size();
        File imageFile = new File(dir.getAbsolutePath()+ File.separator +srvModelId+".png");
        int imageWidth = 986;
        int startNodeWidth = 96;
        // Each row takes an 83-pixel band, plus one band for the start node and a 30-pixel bottom
        // margin; three rows give 83*3+83+30 = 362.
        BufferedImage image = new BufferedImage(imageWidth, 83*tableSize + 83 + 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.white);
        graphics.fillRect(0,0,image.getWidth(),image.getHeight());

        int[] start = new int[] {15, 15};
        drawNode(start[0],start[1], startNodeWidth, 34, "开始", "center", graphics);

        int startNodeLineX = start[0] + startNodeWidth / 2;
        // The trunk runs from the start node's bottom centre (x 63, y 49) down to the last row's
        // line. Row i's centre is 32+83(i+1), and 49+(n-1)*83+66 reduces to 32+83n, for example
        // 115 for a single row.
        int startNodeLineEndY = 49 + (tableSize - 1) * 83 + 34 + 34 - 2;
        drawLine(startNodeLineX,49,startNodeLineX, startNodeLineEndY, graphics);

        int tableRowsLen = tables.size();
        OsrvArrangeTable tb;
        // These values carry across iterations. A row whose rowCondEffect is above 1 opens a group
        // of that many consecutive rows, beginning at its own index, that share one condition box.
        // Because effectCount starts at 0, the group test stays false until such a row appears,
        // and a new such row inside an open group starts a fresh group.
        int rowCondEffect = 0, effectCount = 0, startCondNo = 0;
        for (int i=0; i<tableRowsLen; i++) {
            // currentX is 111, the start node's right edge. currentY is the row's centre line: 115
            // for row 0 and 83 lower for each following row.
            int currentX = startNodeLineX + startNodeWidth/2, currentY = start[1] + (i+1)*83 + 17;
            tb = tables.get(i);
            if(tb.getRowCondEffect() != null && tb.getRowCondEffect().compareTo(Integer.valueOf(1)) > 0){
                rowCondEffect = tb.getRowCondEffect();
                effectCount = rowCondEffect;
                startCondNo = i;
            }
            if(i >= startCondNo && i < startCondNo + effectCount ){
                if(i == startCondNo) {
                    // All row lines end at x 936, 50 pixels short of the right edge. The first row
                    // of a group draws the shared condition box at x 133, and its default label
                    // uses the zero-based row index.
                    drawLine(startNodeLineX, currentY, startNodeLineX + (imageWidth - startNodeLineX - 30 - 20), currentY, graphics);
                    String rowCondName = StringUtils.isNotBlank((tb.getRowCondName())) ? tb.getRowCondName() :  String.format("行%s执行条件", startCondNo);
                    drawArrow(currentX + 15, currentY - 7, graphics);
                    drawNode(currentX + 22, currentY - 17, 148, 34, rowCondName,"center", graphics);
                }else{
                    // Later rows of a group branch from x 207, the middle of the condition box,
                    // and a vertical connector joins them to the row above. For the second row,
                    // that connector starts 17 below the previous centre, at the box's bottom
                    // edge.
                    drawLine(currentX + 22 + 74, currentY, startNodeLineX + (imageWidth - startNodeLineX - 30 - 20), currentY, graphics);
                    int fixedY = (i == startCondNo + 1) ? 17 : 0;
                    drawLine(currentX + 22 + 74, (currentY - 83) + fixedY, currentX + 22 + 74, currentY, graphics);
                }
            }else {
                drawLine(startNodeLineX,currentY, startNodeLineX + (imageWidth - startNodeLineX - 30 - 20), currentY, graphics);
                if(StringUtils.isNotBlank(tb.getRowCondName())) {
                    drawArrow(currentX + 15, currentY - 7, graphics);
                    drawNode(currentX + 22, currentY - 17, 148, 34, tb.getRowCondName(),"center", graphics);
                }
            }
            String rowTargetName = tb.getRowOpTargetName();
            if(StringUtils.isBlank(rowTargetName)) rowTargetName = "";
            drawArrow(currentX + 192 + 15, currentY - 7, graphics);
            drawNode(currentX + 192 + 22, currentY - 17, 380, 34, rowTargetName,"left", graphics);

            // A blank success outcome defaults to GoOn and a blank failure outcome defaults to
            // Finish, each shown by its RowRspType name.
            String rowSuccess = RowRspType.trans2Name(StringUtils.isNotBlank(tb.getRowSuccess()) ? tb.getRowSuccess() : RowRspType.GoOn.getCode());
            String  rowFailed = RowRspType.trans2Name(StringUtils.isNotBlank(tb.getRowFailed()) ? tb.getRowFailed() : RowRspType.Finish.getCode());

            drawArrow(currentX + 192 + 380 + 100 + 15, currentY - 7, graphics);
            drawNode(currentX + 192 + 380 + 100 + 22, currentY - 17, 70, 34, "成功","center", graphics);

            drawArrow(currentX + 192 + 380 + 100 + 70 + 26 + 15, currentY - 7, graphics);
            drawNode(currentX + 192 + 380 + 100 + 70 + 26 + 22, currentY - 17, 70, 34, rowSuccess,"center", graphics);
            // The result path forks at x 755, past the target box, which ends at 705. Success
            // stays on the row line, while failure drops 39 pixels to a second line with its own
            // label and outcome box.
            drawLine(currentX + 192 + 380 + 50 + 22, currentY, currentX + 192 + 380 + 50 + 22, currentY + 34 +5, graphics);
            drawLine(currentX + 192 + 380 + 50 + 22, currentY + 34 + 5, startNodeLineX + (imageWidth - startNodeLineX - 30 - 20), currentY + 34 + 5, graphics);

            drawArrow(currentX + 192 + 380 + 100 + 15, currentY - 7 + 34 + 5, graphics);
            drawNode(currentX + 192 + 380 + 100 + 22, currentY - 17 + 34 + 5, 70, 34, "失败","center", graphics);

            drawArrow(currentX + 192 + 380 + 100 + 70 + 26 + 15, currentY - 7 + 34 + 5, graphics);
            drawNode(currentX + 192 + 380 + 100 + 70 + 26 + 22, currentY - 17 + 34 + 5, 70, 34, rowFailed, "center", graphics);
        }
        try {
            ImageIO.write(image,"png", imageFile);
        }catch (IOException e){
            e.printStackTrace();
            imageFile = null;
        }
        return imageFile;
    }

    // 绘制一个矩形
    private void drawNode(int x, int y, int width, int height, String text, String align, Graphics2D graphics) {
        // 绘制矩形边框
        Rectangle rect = new Rectangle(x,  y, width, height);
        graphics.draw(rect);
        graphics.setColor(nodeBackgroundColor);
        graphics.fill(rect);
        float thickness = 2;
        graphics.setStroke(new BasicStroke(thickness));
        graphics.setColor(nodeBorderColor);
        graphics.drawRect(x, y, width, height);
        // 填充文字
        Font font = new Font("Default", Font.PLAIN, 14);
        graphics.setFont(font);
        graphics.setColor(fontColor);
        // Text width is estimated at 14 pixels per character. For "成功" in a 70-wide box,
        // (70-5-28)/2 is 18 by integer division, so the text starts at x+23, with its baseline 20
        // below the top.
        if(align.equals("center")) {
            int len = text.length() * 14;
            float _x = (width - 5 - len) / 2;
            _x = x + 5 + _x;
            graphics.drawString(text, _x, y + 20);
        }else if(align.equals("left")){
            graphics.drawString(text, x + 5, y + 20);
        }else{
            // Any align value other than "center" or "left" right-aligns the estimated width
            // against the box's right edge.
            int len = text.length() * 14;
            float _x = width - 5 - len;
            _x = x + _x;
            graphics.drawString(text, _x, y + 20);
        }
    }

    private void drawLine(int x1, int y1,int x2, int y2, Graphics2D graphics) {
        float thickness = 2;
        graphics.setStroke(new BasicStroke(thickness));
        graphics.setColor(lineColor);
        graphics.drawLine(x1, y1, x2, y2);
    }

    private void drawArrow(int x, int y, Graphics2D graphics){
        // A right-pointing triangle 7 wide and 14 tall. Callers pass y 7 above the line so the tip
        // sits on it, and x 7 before the box it points into.
        int[] xPoints = {x,x,x +7};
        int[] yPoints = {y, y+ 14, y+ 7};
        graphics.setColor(lineColor);
        graphics.fillPolygon(xPoints,yPoints,3);
    }




}
