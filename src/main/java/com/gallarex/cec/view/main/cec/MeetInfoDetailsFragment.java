package com.gallarex.cec.view.main.cec;

import com.xuexiang.xpage.annotation.Page;

/**
 * 会议信息：与 WebDetailsFragment 相同，页面名不同
 */
@Page(name = "MeetInfoDetailsFragment")
public class MeetInfoDetailsFragment extends WebDetailsFragment {
}
