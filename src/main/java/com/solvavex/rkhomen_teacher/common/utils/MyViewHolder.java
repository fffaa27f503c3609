/*
 * Holds the widgets of list rows as public fields, so code that builds a row can look each widget
 * up once and read it back later through one object. The class is final and declares no
 * constructor, methods or initializers, and every field is a plain public reference that any code
 * may read or overwrite. Fields that a given row layout never assigns stay null by Java's default,
 * so callers should only touch the fields their own layout filled. Each field's declared type
 * fixes which widgets it can hold, from TextView and ImageView up to layout containers, buttons,
 * check boxes and grid views.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvavex.rkhomen_teacher.view.xlist.MyGridView;

/**
 * 存放列表项控件句柄的MyViewHolder类
 *
 */
public final class MyViewHolder {
	/**
	 * Nothing here sets any field. Each one starts null until code building a row stores a widget
	 * in it, and nothing stops two different row layouts from writing the same field.
	 */
	public TextView text_content;
	public TextView text_name;
	public TextView text_title;
	public TextView text_parent;
	public TextView text_time;
	public ImageView img_head;
	public TextView text_comment_num;
	public TextView text_like_num;
	public TextView text_share_num;
	public TextView text_commet_content;
	public ImageView img_iscomment;
	public ImageView img_islike;
	public ImageView img_isshare;
	public ImageView img_iswhosend;
	/**
	 * This field is typed as the platform GridView. The fields typed MyGridView below are a
	 * separate class from com.solvavex.rkhomen_teacher.turnpage, so one field cannot take the place
	 * of another without a cast or a type change.
	 */
	public GridView gridview_class_album_inside_pictures;
	public ImageView img_personal_center_logo;
	public TextView text_personal_center_title;
	public TextView text_class_name;
	public ImageView img_class_logo;
	
	public TextView text_share_text_1;
	public TextView text_like_text_1;
	public TextView text_comment_text_1;
	public ImageView img_class_bind;
	public ImageView img_class_attention;
	
	public TextView text_diandu_shuwu_content;
	public TextView text_diandu_shuwu_title;
	
	public ImageView imageView_class_members_head;
	public TextView text_class_members_name;
	public TextView text_class_attention;
	public TextView text_class_bind;
	public TextView text_who_text_1;
	public TextView text_dialog_class_select_name;
	public TextView text_dialog_parent_select_name;
	public TextView text_class_members_phone;
	
	public ImageView img_diandu_shuwu_heart;
	public ImageView img_show;
	public TextView text_publish_time;
	
	public ImageView imageView_diandu_shuwu_logo;

	public ImageView img_teacher_logo;
	/**
	 * RelativeLayout fields hold a whole container rather than one widget, so a single call on
	 * them, such as setVisibility, acts on every child view inside that container.
	 */
	public RelativeLayout daka_relativeLayout;
	public TextView tv_cognition_type;
	/**
	 * song_name and SongName are two separate fields because Java names are case-sensitive.
	 * Setting one leaves the other untouched, and it stays null unless it is assigned on its own.
	 */
	public TextView song_name;
	public TextView SongName;
	public RelativeLayout qingjia_relativeLayout;
	public TextView tv_parktime;
	/**
	 * Button extends TextView, so this field can also take text. The ImageButton fields further
	 * down extend ImageView instead, so they show an image and have no setText.
	 */
	public Button btn_huifu;
	public TextView pinglun_num;
	public TextView text_teacher_text;

	public TextView tv_from_parktime_title;
	public TextView tv_parktime_title;
	public TextView baby_attendance_baby_name;
	
	/**
	 * A RadioGroup keeps at most one of its RadioButton children checked. If the two RadioButton
	 * fields below sit inside this group in the layout, checking one unchecks the other.
	 */
	public RadioGroup radiogroup_baby_attendance;
	public RadioButton baby_attendance_come;
	public RadioButton baby_attendance_leave;
	public TextView text_baby_attendance_item_reason;
	
	public TextView text_baby_attendance_item_name;
	public TextView text_baby_attendance_item_realname;
	public ImageView iv_baby_state;
	public ImageView iv_baby_qingjia;
	public TextView text_baby_attendance_item_time;
	/**
	 * Typed as the MyGridView imported from the view.xlist package, not the platform GridView. A
	 * view stored here must be that class or a subclass of it.
	 */
	public MyGridView gv_babycognition;
	public TextView text_baby_list_is_name;
	public TextView text_baby_list_is_time;
	public TextView text_baby_list_is_content;
	public ImageView img_baby_list_is_head;
	public TextView text_sendtime_group;
	public ImageView image_userhead_right_group;
	public TextView text_name_1_group;
	public MyGridView book_GridView;
	public ImageView bookImage_ImageView;
	public TextView bookTitle_TextView;
	public ImageView type_ImageView;
	public TextView text_no_consult_garden;
	/**
	 * Typed as ImageView even though the name starts with text_. The declared type, not the name,
	 * decides what can be assigned and which methods can be called.
	 */
	public ImageView text_yes_consult_garden_image;
	public TextView text_yes_consult_garden_name;
	public TextView text_yes_consult_garden_name_baobao;
	public TextView text_no_consult_garden_name;
	public TextView num_liulan;
	public TextView text_sendtime;
	public ImageView image_userhead_right;
	public MyGridView huifuImage;
	public TextView huifu_textTextView;
	public TextView text_name_2_group;
	public TextView huifu_text;
	public ImageView image_userhead_left_group;
	public TextView text_chat_content_left_group;
	public ImageView image_userhead_left;
	public TextView text_chat_content_left;
	public TextView text_chat_content_right;
	public TextView text_chat_content_right_group;
	public ImageView img_babycog_bg;
	public TextView tv_babycog_num;
	public TextView tv_babyname_detail;
	public TextView tv_babycog_type;
	public TextView tv_babycog_title;
	public TextView tv_content_comment;
	public TextView tv_user_reply;
	public TextView tv_time_comment;
	public TextView tv_loadmore;
	public TextView tv_username_comment;
	public ImageView img_userphoto_comment;

	public ImageView ZanImg;
	public ImageView ShareImg;
	public ImageView commentphoto;
	public TextView ReadNum;
	public TextView ZanNum;
	public TextView commenNum;
	public TextView MoreText;
	public TextView time;
	public TextView title;
	/**
	 * UserName and user_name are distinct fields, as are UserPhoto and user_photo on the next
	 * lines. A layout that fills one of a pair leaves its twin null.
	 */
	public TextView UserName;
	public ImageView UserPhoto;
	public TextView user_name;
	public ImageView user_photo;
	public TextView Song_id;
	public ImageView ding;
	public ImageView jing;
	public ImageView huo;
	public TextView AddTime;
	public TextView kejianname;
	public TextView LouCeng;
	public ImageView tu;
	public ImageView articleImage;
	/**
	 * articleTitle and article_title are two independent TextView fields. Code reading one gets
	 * nothing from a value stored in the other.
	 */
	public TextView articleTitle;
	public TextView article_title;
	public ImageView banjiImg;
	public TextView banjiTv;
	public TextView text_garden_dynamic_text;
	public TextView text_class_affiche_time;
	public TextView text_class_affiche_teacher;
	public TextView text_class_affiche_content;
	
	public TextView text_class_affiche_name;
	public ImageView imageView1;
	public ImageView images1;

	public TextView text_yes_consult_garden;
	/**
	 * A LinearLayout container, like the RelativeLayout fields, lets its whole group of children
	 * be shown, hidden or added to through one reference.
	 */
	public LinearLayout layout_class_affiche;
	public TextView text_class_address;

	public TextView text_class_affiche_is_parent;
	public TextView text_class_affiche_is_name;
	public TextView text_class_affiche_is_content;
	public TextView text_class_affiche_is_time;
	public ImageView img_class_affiche_is_head;
	
	public LinearLayout layout_already_publish_own;
	public Button btn_tijiao;
	public ImageButton btn_already_publish_others_reply;
	public ImageView imageView_my_attention_logo;
	public TextView text_my_attention_garden_name;
	public Button btn_my_attention_delete;
	public TextView text_who_commit_name;
	public ImageView img_who_commit_head;
	public TextView text_who_commit_time;
	public TextView text_who_commit_content;
	/**
	 * CheckBox toggles on its own. Unlike the RadioButton pair above, both of these can be checked
	 * at once, and each one's state has to be read separately.
	 */
	public CheckBox btn_baby_attendance_shangwu;
	public CheckBox btn_baby_attendance_xiawu;

	public TextView text_approval_is_name;
	public ImageView img_approval_is_head;
	/**
	 * Typed as TextView despite the btn_ prefix. Only TextView methods are available without a
	 * cast, even if the layout puts a Button here.
	 */
	public TextView btn_approval_time;
	public TextView text_approval_is_name1;
	public ImageButton btn_approval_agree;
	public ImageView iv_baby_attendance;
	
	public TextView text_approval_is_phone;
	
	public ImageView img_garden_album_logo;
	public TextView text_garden_album_inside_title;
	public ImageView img_banji_logo;
	/**
	 * Plain View fields expose only methods common to every view, such as visibility and click
	 * listeners. Anything type-specific needs a cast.
	 */
	public View view1;
	public View view2;
	
	public RelativeLayout weidaka_relativeLayout;
	public View view_class_affiche_1;
	public View view_class_affiche_3;
	public View view_class_affiche_2;

	public TextView text_class_affiche_is_name_two;
	public View view_class_affiche_4;
	
	public TextView text_garden_team_name;
	public TextView text_garden_team_since_time;
	public TextView text_garden_team_position;
	public ImageView imageView_garden_team_head;
	
	public TextView text_garden_album_number;
	public TextView text_garden_album_text;
	public ImageView img_ispublic;
	/**
	 * Typed as the platform GridView, the same as gridview_class_album_inside_pictures, so either
	 * field can hold a MyGridView only if that class extends GridView.
	 */
	public GridView gridview_garden_album_inside_pictures;
	public View view_garden_album_inside;
	public TextView text_class_affiche_topic;
	public TextView text_class_affiche_topic_content;

	public TextView text_teacher_time;
	public ImageButton btn_class_affiche_reply;
	public ImageButton btn_class_affiche_open_comment;
	public ImageButton btn_class_affiche_close_comment;
	public TextView text_baby_attendance_1;
	public TextView text_baby_attendance_2;
	public ImageView img_already_publish_others_head;
	public TextView text_already_publish_others_name;
	public TextView text_already_publish_others_time;
	public TextView text_already_publish_others_content;
	public TextView text_already_publish_others_parent;
	public TextView text_already_publish_others_name_two;
	public RelativeLayout relative_baby_attendance;
	public ImageView imageView_private_chat_space_head;
	public TextView text_private_chat_space_name;
	public TextView text_private_chat_space_time;
	public TextView text_private_chat_space_last_content;
	public ImageButton btn_private_chat_space_send_msg;
	public TextView text_private_chat_space_parent;
	public ImageView imageView_list_item_family_circle;
	public TextView text_list_item_family_name;
	public ImageView img_garden_activities_logo;
	public TextView text_garden_activities_title;
	public TextView text_garden_activities_time;
	public TextView text_garden_activities_content;
	public ImageView img_garden_activities_show;
	public ImageButton btn_garden_activities_comment;
	public ImageView img_garden_search_item_logo;
	public TextView text_garden_search_item_garden_name;
	public ImageView image_garden_course_content;
	public Button btn_garden_search_item_attention;
	public Button btn_garden_search_item_bind;
	public ImageView img_garden_search_result_item_logo;
	public Button btn_garden_search_result_item_attention;

	public TextView text_garden_search_result_item_garden_name;
	public Button btn_garden_search_result_item_bind;
	public TextView text_garden_course_title;
	public TextView text_garden_course_content;
	public ImageView imageView_garden_course_logo;
	/**
	 * A Gallery is an AdapterView that scrolls its items horizontally, and it shows pictures
	 * through its own adapter rather than through this holder.
	 */
	public Gallery gridView_item_qinzizuoye_pictures;
	public ImageView img_class_album_logo;
	public TextView text_class_album_text;
	public TextView text_class_album_time;
	public TextView text_class_album_number;
	public TextView text_class_album_inside_title;
	public TextView text_garden_activities_detail_name;
	public TextView text_garden_activities_detail_time;
	public TextView text_garden_activities_detail_name_two;
	public TextView text_garden_activities_detail_content;
	public TextView text_garden_activities_detail_parent;
	public ImageView img_garden_activities_detail_head;
	public View xuanView;
	public TextView text_class_affiche_record_topic;
	public TextView text_class_affiche_record_topic_time;
	public TextView text_class_affiche_record_topic_content;
	public ImageButton btn_garden_activities_detail_reply;
	/**
	 * An EditText keeps the text the user typed on the view itself. When this holder's views are
	 * bound to different data, that text stays until code replaces it.
	 */
	public EditText edit_reply_content;
	public ImageView iv_phonephoto;
	public ImageView iv_phonelink;
	public TextView father_phone;
	public TextView mother_phone;
	public TextView laoshi_phone;
	public TextView yuanzhang_phone;
	public TextView tv_punchtheclock_time;
	public TextView tv_reason;
	public TextView baby_describe_txt;
	public TextView baby_title_txt;
	public ImageView baby_picture;
	public TextView tv_temperature;
	public ImageView iv_bind_type;
	public TextView tv_bluetooth_name;
	
	public TextView text_homework_record_topic;
	public TextView text_homework_record_topic_time;
	public TextView text_homework_record_topic_content;
	public TextView tv_Physical_condition;
	public TextView tv_leavetime;
	public TextView tv_baby_name;
	public TextView tv_remarks;
	public TextView tv_from_parktime;
	public TextView tv_user_floor;
	public TextView text_garden_notice_title;
	public TextView text_garden_notice_time;
	public ImageView img_garden_notice_show;
	public ImageView img_class_back;
	public ImageView img_treasure_box_back;
	public ImageView img_treasure_box_logo;
	public ImageView img_treasure_box_title;
	public TextView week_course_name;
	/**
	 * Fields end here and no methods follow. The holder carries no logic, so clearing or refilling
	 * it for another row is up to the code that uses it.
	 */
	public TextView week_course_times;

}
