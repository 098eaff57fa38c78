package com.obdera.accmobile.home.activities;

/**
 * 论坛帖子详情网页，地址和标题取自 extra "url"、"title"
 */
public class ForumBankActivity extends WeblAcitivty {
}
