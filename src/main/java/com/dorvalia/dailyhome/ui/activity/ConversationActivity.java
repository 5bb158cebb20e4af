/*
 * Opens a RongIM chat screen with the new-message and unread-count indicators turned on, and takes
 * its header title from the launching URI.
 */
package com.dorvalia.dailyhome.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.base.BaseActivity;

import io.rong.imkit.RongIM;

public class ConversationActivity extends BaseActivity {

    TextView mChatTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        ReturnImage();
        mChatTitle = (TextView) findViewById(R.id.ChatTitle);
        // The launching intent must carry a data URI; its title query parameter, for example
        // ?title=Support, becomes the header text.
        String mTitle = getIntent().getData().getQueryParameter("title");
        mChatTitle.setText(mTitle);

    }

}
