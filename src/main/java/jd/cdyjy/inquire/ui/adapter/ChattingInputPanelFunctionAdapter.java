package jd.cdyjy.inquire.ui.adapter;

import java.util.List;

import jd.cdyjy.inquire.ui.entity.ChattingInputPanelFunctionEntity;

/**
 * The entries of the chat input panel's function drawer (the drawer draws them through
 * PagedGridView; this names the set a click came from).
 */
public class ChattingInputPanelFunctionAdapter {

    private final List<ChattingInputPanelFunctionEntity> mEntities;

    public ChattingInputPanelFunctionAdapter(List<ChattingInputPanelFunctionEntity> entities) {
        mEntities = entities;
    }

    public List<ChattingInputPanelFunctionEntity> getEntities() {
        return mEntities;
    }
}
