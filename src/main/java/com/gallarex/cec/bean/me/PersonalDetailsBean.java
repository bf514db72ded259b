package com.gallarex.cec.bean.me;

import com.gallarex.cec.bean.train.TrainCaseBean;

/**
 * @desc 个人主页 / 搜索中的内容行，与 TrainCaseBean 同形
 */
public class PersonalDetailsBean extends TrainCaseBean {
}
