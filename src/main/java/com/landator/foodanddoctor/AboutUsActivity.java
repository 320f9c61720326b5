/*
 * Shows a fixed block of introductory text in the about_us layout and closes the screen when its
 * back button is pressed; initView inflates the layout and binds the text, and pressEvent reacts
 * to the click registered there.
 */
package com.landator.foodanddoctor;

import android.widget.Button;
import android.widget.TextView;

import com.landator.base.BaseActivity;

public class AboutUsActivity extends BaseActivity{
	/**
	 * Each paragraph starts with eight spaces as an indent and ends with a newline, so the
	 * TextView shows the layout without extra formatting.
	 */
	private String content = "        示例企业成立于2007年，"
			+ "为专业从事互联网信息服务平台软件开发的高科技公司。\n"
			+ "        公司经过多年研发的膳食医生软件，是以中医药理论"
			+ "及中华中医药学会发布的《中医体质分类与判定》为基础，"
			+ "依据《中医内科学》，采用国家标准《中医临床诊疗术语》，"
			+ "对人体进行体质分型，给予用户专属的健康密码，"
			+ "并提供九类养生膳食配方（粥、酒、膳、汤、"
			+ "饮、生粉、茶、即食粉、膏）。以及为用户及家人建立"
			+ "健康养生档案。\n"
			+ "        九类养生膳食配方是根据人体不同体质及健康密"
			+ "码，结合食材属性，按照中医药理论进行配伍，配方多达百万。"
			+ "同一身体征状的食谱名称虽然相同，但因人的体质各异，"
			+ "养生食谱及食材用量各不相同。\n        膳食医生按人体五脏分类，每类包含八个身体征状，共计四十个身体征状，"
			+ "都是当下热点征状及老慢病。\n        上医治未病，药治不如食疗，"
			+ "膳食医生是用户的私人保健医生。\n"
			+ "        示例企业本着弘扬中华优秀传统文化，"
			+ "以“利之合，和于义，先义后利”为宗旨，发扬“自我牺牲、自我完善、"
			+ "互助互爱、共创发展”的企业精神，服务大众，回馈社会，为实现中华民族伟大复兴的中国梦贡献力量。\n";

	@Override
	public void initView() {
		setContentView(R.layout.about_us);
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		TextView contentTv = (TextView)findViewById(R.id.content);
		contentTv.setText(content);
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.back:
			finish();
			break;
			
		default:
			break;
		}
	}

}
