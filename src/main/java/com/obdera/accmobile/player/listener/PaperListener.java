package com.obdera.accmobile.player.listener;

import com.obdera.classroom.cdelplayer.paper.PaperForClass;

/**
 * 试卷Pager接口，需要处理相关逻辑
 * 
 */
public interface PaperListener {
	/**
	 * 设置当前试卷索引
	 * 
	 * @param position
	 */
	public void setCurrentIndex(int position);
	/**
	 * 返回paper
	 * @return paper
	 */
	public PaperForClass getPaper();
	/**
	 * 试卷是否正在显示
	 * @return
	 */
	public boolean isPaperShowing();
	/**
	 * 显示试卷
	 */
	public void showPaper();
	/**
	 * 隐藏试卷
	 */
	public void hidePaper();
}
