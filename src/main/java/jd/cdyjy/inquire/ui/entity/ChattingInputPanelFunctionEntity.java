package jd.cdyjy.inquire.ui.entity;

import jd.cdyjy.inquire.ui.widget.ChattingBottomPanel;

/**
 * One entry of the chat input panel's function drawer: what it does, its icon and its title.
 */
public class ChattingInputPanelFunctionEntity {
    public ChattingBottomPanel.PanelFunctionId functionId;
    public int iconRes;
    public String title;
}
