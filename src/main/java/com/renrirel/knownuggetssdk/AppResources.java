package com.renrirel.knownuggetssdk;

/**
 * The SDK's hand-made resource index: each nested class names the resources of one kind that
 * the SDK's code uses, with the ids of the generated R class.
 */
public class AppResources {

    public static class Layout {
        public static final int view_feed_v2 = R.layout.view_feed_v2;
        public static final int view_paginated_feed = R.layout.view_paginated_feed;
        public static final int activity_carousel = R.layout.activity_carousel;
        public static final int group_rowview = R.layout.group_rowview;
        public static final int user_rowview = R.layout.user_rowview;
        public static final int leaderview_cell = R.layout.leaderview_cell;
        public static final int audio_groupchat_rowview = R.layout.audio_groupchat_rowview;
        public static final int group_chat_rowview = R.layout.group_chat_rowview;
        public static final int group_list_rowview = R.layout.group_list_rowview;
        public static final int view_chat = R.layout.view_chat;
        public static final int view_contact_list = R.layout.view_contact_list;
        public static final int activity_comment = R.layout.activity_comment;
        public static final int activity_error = R.layout.activity_error;
        public static final int activity_notes = R.layout.activity_notes;
        public static final int activity_playlist = R.layout.activity_playlist;
        public static final int activity_vertical_nugget = R.layout.activity_vertical_nugget;
        public static final int activity_video_player = R.layout.activity_video_player;
        public static final int feed_list_item = R.layout.feed_list_item;
        public static final int feed_notificationitem = R.layout.feed_notificationitem;
        public static final int image_carousel = R.layout.image_carousel;
        public static final int progress_bar = R.layout.progress_bar;
        public static final int rating_slider_item = R.layout.rating_slider_item;
        public static final int survey_mcq_multi_question = R.layout.survey_mcq_multi_question;
        public static final int survey_mcq_question = R.layout.survey_mcq_question;
        public static final int survey_nps = R.layout.survey_nps;
        public static final int survey_text_question = R.layout.survey_text_question;
        public static final int task_tab = R.layout.task_tab;
        public static final int view_feed = R.layout.view_feed;
        public static final int view_notification_v2 = R.layout.view_notification_v2;
        public static final int view_nugget = R.layout.view_nugget;
        public static final int view_survey = R.layout.view_survey;
        public static final int view_task_detail = R.layout.view_task_detail;
        public static final int view_task_remarks_list = R.layout.view_task_remarks_list;
    }

    public static class Id {
        public static final int avatarGrp = R.id.avatarGrp;
        public static final int avatarUser = R.id.avatarUser;
        public static final int checkBox = R.id.checkBox;
        public static final int groupName = R.id.groupName;
        public static final int userDesignation = R.id.userDesignation;
        public static final int userName = R.id.userName;
        public static final int LeaderAvatar = R.id.LeaderAvatar;
        public static final int LeaderAvatarDesignation = R.id.LeaderAvatarDesignation;
        public static final int LeaderAvatarName = R.id.LeaderAvatarName;
        public static final int LeaderBoardScore = R.id.LeaderBoardScore;
        public static final int LeaderSerial = R.id.LeaderSerial;
        public static final int audioNameTextView = R.id.audioNameTextView;
        public static final int audioPlayLayout = R.id.audioPlayLayout;
        public static final int audioRecordButton = R.id.audioRecordButton;
        public static final int chatListView = R.id.chatListView;
        public static final int chatParentLayout = R.id.chatParentLayout;
        public static final int contactFilterEditText = R.id.contactFilterEditText;
        public static final int contactListView = R.id.contactListView;
        public static final int downloadButton = R.id.downloadButton;
        public static final int groupChatLinearLayout = R.id.groupChatLinearLayout;
        public static final int groupChatNameMessageLayout = R.id.groupChatNameMessageLayout;
        public static final int groupMessageTV = R.id.groupMessageTV;
        public static final int groupNameTextView = R.id.groupNameTextView;
        public static final int groupTimeTV = R.id.groupTimeTV;
        public static final int groupUserNameTV = R.id.groupUserNameTV;
        public static final int loadingSpinner = R.id.loadingSpinner;
        public static final int messageEditText = R.id.messageEditText;
        public static final int messageSendButton = R.id.messageSendButton;
        public static final int messageTextView = R.id.messageTextView;
        public static final int pauseButton = R.id.pauseButton;
        public static final int playButton = R.id.playButton;
        public static final int timeTextView = R.id.timeTextView;
        public static final int etSearch = R.id.etSearch;
        public static final int llProgress = R.id.llProgress;
        public static final int rlItem = R.id.rlItem;
        public static final int rvFeed = R.id.rvFeed;
        public static final int tvEmptyFeed = R.id.tvEmptyFeed;
        public static final int tvNewFeedNotify = R.id.tvNewFeedNotify;
        public static final int CommentsArea = R.id.CommentsArea;
        public static final int FEED1 = R.id.FEED1;
        public static final int FEED2 = R.id.FEED2;
        public static final int FEED3 = R.id.FEED3;
        public static final int IconFeedBookmark = R.id.IconFeedBookmark;
        public static final int IconFeedLike = R.id.IconFeedLike;
        public static final int IconFeedSaved = R.id.IconFeedSaved;
        public static final int ImgContainer = R.id.ImgContainer;
        public static final int OtherView = R.id.OtherView;
        public static final int RelatedBar = R.id.RelatedBar;
        public static final int VideoView = R.id.VideoView;
        public static final int authorName = R.id.authorName;
        public static final int authorText = R.id.authorText;
        public static final int bComplete = R.id.bComplete;
        public static final int bPause = R.id.bPause;
        public static final int bStart = R.id.bStart;
        public static final int bSubmit = R.id.bSubmit;
        public static final int bookmarkCount = R.id.bookmarkCount;
        public static final int commentButton = R.id.commentButton;
        public static final int commentCount = R.id.commentCount;
        public static final int commentText = R.id.commentText;
        public static final int commentView = R.id.commentView;
        public static final int comment_count_tv = R.id.comment_count_tv;
        public static final int comment_layout = R.id.comment_layout;
        public static final int commentsList = R.id.commentsList;
        public static final int container3 = R.id.container3;
        public static final int container4 = R.id.container4;
        public static final int controlView = R.id.controlView;
        public static final int cvItem = R.id.cvItem;
        public static final int datetime = R.id.datetime;
        public static final int deadLineLayout = R.id.deadLineLayout;
        public static final int deadLineTv = R.id.deadLineTv;
        public static final int deadlineImage = R.id.deadlineImage;
        public static final int downloadCount = R.id.downloadCount;
        public static final int downloadView = R.id.downloadView;
        public static final int download_btn = R.id.download_btn;
        public static final int duration = R.id.duration;
        public static final int emptyFeedList = R.id.emptyFeedList;
        public static final int fabAddImage = R.id.fabAddImage;
        public static final int fabAddRemark = R.id.fabAddRemark;
        public static final int fabMain = R.id.fabMain;
        public static final int favArea = R.id.favArea;
        public static final int favButton = R.id.favButton;
        public static final int flContainer = R.id.flContainer;
        public static final int flPlayer = R.id.flPlayer;
        public static final int flProgress = R.id.flProgress;
        public static final int footer = R.id.footer;
        public static final int imageCarousel = R.id.imageCarousel;
        public static final int imageView = R.id.imageView;
        public static final int img_commentSend = R.id.img_commentSend;
        public static final int initDuration = R.id.initDuration;
        public static final int internetAlert = R.id.internetAlert;
        public static final int ivNext = R.id.ivNext;
        public static final int ivPause = R.id.ivPause;
        public static final int ivPlay = R.id.ivPlay;
        public static final int ivPrevious = R.id.ivPrevious;
        public static final int ivTabImage = R.id.ivTabImage;
        public static final int likeArea = R.id.likeArea;
        public static final int likeCount = R.id.likeCount;
        public static final int likeLayout = R.id.likeLayout;
        public static final int likeNumber = R.id.likeNumber;
        public static final int likeThumb = R.id.likeThumb;
        public static final int likecount_tv = R.id.likecount_tv;
        public static final int list = R.id.list;
        public static final int llDeadline = R.id.llDeadline;
        public static final int llFabAddImage = R.id.llFabAddImage;
        public static final int llSlider = R.id.llSlider;
        public static final int mcqMultiQuestion = R.id.mcqMultiQuestion;
        public static final int mcqQuestion = R.id.mcqQuestion;
        public static final int message_items = R.id.message_items;
        public static final int newMsg_notify = R.id.newMsg_notify;
        public static final int notes = R.id.notes;
        public static final int notesArea = R.id.notesArea;
        public static final int notesButton = R.id.notesButton;
        public static final int notesTv = R.id.notesTv;
        public static final int nuggetTitle = R.id.nuggetTitle;
        public static final int optionGroup = R.id.optionGroup;
        public static final int playbackSubtitle = R.id.playbackSubtitle;
        public static final int playbackTimestamp = R.id.playbackTimestamp;
        public static final int playbackTitle = R.id.playbackTitle;
        public static final int playerControlView = R.id.playerControlView;
        public static final int playerTypeView = R.id.playerTypeView;
        public static final int posterImageCarousel = R.id.posterImageCarousel;
        public static final int progressBar = R.id.progressBar;
        public static final int quizContainer = R.id.quizContainer;
        public static final int ratingQuestion = R.id.ratingQuestion;
        public static final int ratingSliderView = R.id.ratingSliderView;
        public static final int relatedHeader = R.id.relatedHeader;
        public static final int relatedLoadingPlaceholder = R.id.relatedLoadingPlaceholder;
        public static final int relatedView = R.id.relatedView;
        public static final int rvList = R.id.rvList;
        public static final int rvRemarks = R.id.rvRemarks;
        public static final int seekBarView = R.id.seekBarView;
        public static final int seekbar = R.id.seekbar;
        public static final int seenIndicator = R.id.seenIndicator;
        public static final int surveyList = R.id.surveyList;
        public static final int surveyView = R.id.surveyView;
        public static final int tags_blue = R.id.tags_blue;
        public static final int tags_green = R.id.tags_green;
        public static final int tags_purple = R.id.tags_purple;
        public static final int tags_yellow = R.id.tags_yellow;
        public static final int taskDetailView = R.id.taskDetailView;
        public static final int textAnswer = R.id.textAnswer;
        public static final int textQuestion = R.id.textQuestion;
        public static final int thumbnail = R.id.thumbnail;
        public static final int timeStamp = R.id.timeStamp;
        public static final int timestamp = R.id.timestamp;
        public static final int title = R.id.title;
        public static final int tlTasks = R.id.tlTasks;
        public static final int toolbar = R.id.toolbar;
        public static final int tvAddImageLabel = R.id.tvAddImageLabel;
        public static final int tvAddRemarkLabel = R.id.tvAddRemarkLabel;
        public static final int tvCurrentPage = R.id.tvCurrentPage;
        public static final int tvDeadline = R.id.tvDeadline;
        public static final int tvEmptyList = R.id.tvEmptyList;
        public static final int tvNoRemarks = R.id.tvNoRemarks;
        public static final int tvPageNo = R.id.tvPageNo;
        public static final int tvPlaylistTitle = R.id.tvPlaylistTitle;
        public static final int tvSlider = R.id.tvSlider;
        public static final int tvStartDate = R.id.tvStartDate;
        public static final int tvTabName = R.id.tvTabName;
        public static final int tvTaskTitle = R.id.tvTaskTitle;
        public static final int typeContainer = R.id.typeContainer;
        public static final int typeIcon = R.id.typeIcon;
        public static final int verticalViewLikeButton = R.id.verticalViewLikeButton;
        public static final int videoPlayer = R.id.videoPlayer;
        public static final int viewPager = R.id.viewPager;
        public static final int vpTasks = R.id.vpTasks;
        public static final int wordCount = R.id.wordCount;
    }

    public static class Drawable {
        public static final int images_active = R.drawable.images_active;
        public static final int images_inactive = R.drawable.images_inactive;
        public static final int remark_active = R.drawable.remark_active;
        public static final int remark_inactive = R.drawable.remark_inactive;
    }

    public static class Drawable2 {
        public static final int rounded_corner1 = R.drawable.rounded_corner1;
        public static final int rounded_corner2 = R.drawable.rounded_corner2;
        public static final int bar_chart_active = R.drawable.bar_chart_active;
        public static final int bookmark_active = R.drawable.bookmark_active;
        public static final int bookmark_inactive = R.drawable.bookmark_inactive;
        public static final int cardview = R.drawable.cardview;
        public static final int cardview_black = R.drawable.cardview_black;
        public static final int cardview_deadline_yellow = R.drawable.cardview_deadline_yellow;
        public static final int cardview_green = R.drawable.cardview_green;
        public static final int cardview_mic_read = R.drawable.cardview_mic_read;
        public static final int cardview_purple = R.drawable.cardview_purple;
        public static final int cardview_purple_read = R.drawable.cardview_purple_read;
        public static final int cardview_red = R.drawable.cardview_red;
        public static final int cardview_yellow = R.drawable.cardview_yellow;
        public static final int cardview_yellow_read = R.drawable.cardview_yellow_read;
        public static final int deadline_background = R.drawable.deadline_background;
        public static final int failed_horizontal = R.drawable.failed_horizontal;
        public static final int ic_access_time_black_24dp = R.drawable.ic_access_time_black_24dp;
        public static final int like_active = R.drawable.like_active;
        public static final int like_inactive = R.drawable.like_inactive;
        public static final int loader_placeholder = R.drawable.loader_placeholder;
        public static final int mic_blue = R.drawable.mic_blue;
        public static final int new_task_active = R.drawable.new_task_active;
        public static final int new_task_inactive = R.drawable.new_task_inactive;
        public static final int placeholderpattern = R.drawable.placeholderpattern;
        public static final int play_arrow_48 = R.drawable.play_arrow_48;
        public static final int rating_max_bg = R.drawable.rating_max_bg;
        public static final int rating_max_unselect_bg = R.drawable.rating_max_unselect_bg;
        public static final int rating_min_bg = R.drawable.rating_min_bg;
        public static final int rating_min_unselect_bg = R.drawable.rating_min_unselect_bg;
        public static final int rating_value_bg = R.drawable.rating_value_bg;
        public static final int rating_value_unselect_bg = R.drawable.rating_value_unselect_bg;
        public static final int retry_horizontal = R.drawable.retry_horizontal;
        public static final int save_active = R.drawable.save_active;
        public static final int save_inactive = R.drawable.save_inactive;
        public static final int seekbar_progress_blue = R.drawable.seekbar_progress_blue;
        public static final int task_view_card = R.drawable.task_view_card;
        public static final int text = R.drawable.text;
        public static final int vertical_failed = R.drawable.vertical_failed;
        public static final int vertical_loading = R.drawable.vertical_loading;
        public static final int vertical_retry = R.drawable.vertical_retry;
        public static final int video_cam_green = R.drawable.video_cam_green;
    }

    public static class Color2 {
        public static final int colorGreen = R.color.colorGreen;
        public static final int colorOtherText = R.color.colorOtherText;
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int colorSnackBar = R.color.colorSnackBar;
    }

    public static class Strings {
        public static final int no_feeds_found = R.string.no_feeds_found;
        public static final int no_learn_data_found = R.string.no_learn_data_found;
        public static final int no_tasks_found = R.string.no_tasks_found;
        public static final int are_you_sure = R.string.are_you_sure;
        public static final int cannot_upload_image_submit = R.string.cannot_upload_image_submit;
        public static final int images = R.string.images;
        public static final int mark_task_as_done = R.string.mark_task_as_done;
        public static final int no = R.string.no;
        public static final int no_notifications = R.string.no_notifications;
        public static final int remarks = R.string.remarks;
        public static final int yes = R.string.yes;
    }

    public static class Styleable {
        public static final int[] RecyclerViewFeed = R.styleable.RecyclerViewFeed;
        public static final int RecyclerViewFeed_classificationType = R.styleable.RecyclerViewFeed_classificationType;
        public static final int[] ImageCarousel = R.styleable.ImageCarousel;
        public static final int ImageCarousel_isZoomEnabled = R.styleable.ImageCarousel_isZoomEnabled;
    }

    public static class Anim {
        public static final int fab_close = R.anim.fab_close;
        public static final int fab_open = R.anim.fab_open;
        public static final int rotate_backward = R.anim.rotate_backward;
        public static final int rotate_forward = R.anim.rotate_forward;
    }

    public static class layout {
        public static final int view_badgedialog = R.layout.view_badgedialog;
        public static final int view_badgesgrid = R.layout.view_badgesgrid;
    }

    public static class id {
        public static final int badge_grid = R.id.badge_grid;
        public static final int badge_imgView = R.id.badge_imgView;
        public static final int badge_messageLabel = R.id.badge_messageLabel;
        public static final int badge_textLabel = R.id.badge_textLabel;
        public static final int dismissLabel = R.id.dismissLabel;
    }
}
