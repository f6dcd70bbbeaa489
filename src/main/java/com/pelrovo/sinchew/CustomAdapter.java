package com.pelrovo.sinchew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrovo.sinchew.dummy.LikeData;
import com.pelrovo.sinchew.dummy.NewsData;

import java.util.List;

/**
 * Shows the news list with banner ads placed at positions 3 and 9, but only once the list holds at
 * least 3 items.
 */
public class CustomAdapter extends BaseAdapter {
  // activity used to inflate the rows and build the ad views
  Activity context;
//  like list is static so it can be accessed by other classes
  public List<NewsData> list;
  public static List<LikeData> likeList;
  public boolean adReceive = false;
  
  /**
   * Static, so it is shared by all instances. It holds the id chosen by the last call for position
   * 3 or 9.
   */
  private static String admobId = null;

  private static final int TYPE_AD = 0;
  private static final int TYPE_LIST = 1;

  public CustomAdapter(Activity c) {
	  this.context = c;
  }

  // set value of data list and like list if the attribute that passed
  // is not null
  public void setData(List<NewsData> datas) {
    if (datas != null) {
        list = datas;
    }
  }
  
  public void setLikeData(List<LikeData> like) {
	if (like != null) {
		likeList = like;
	}
	}
  
  @Override
  public int getCount() {
	if(list== null){
		return 0;
	}
	else{
		// With fewer than 3 items there are no ads, so the row count equals the list size. With 3
		// or more, one extra row holds the ad at 3; for example, 5 items give 6 rows. From 8 items
		// on, a second extra row holds the ad at 9.
		if(list.size()<3){
			return list.size();
		}
		else{
    		return list.size() < 8 ? list.size()+1 : list.size()+2;
    	}
	}
  }

  @Override
  public Object getItem(int position) {
	  // Ad rows have no news item behind them.
	  if(isItemAnAd(position)){
		  return null;//for ad, which doesnt have any data for the item
	  }
	  else {
		  return list.get(position>3 ? getOffsetPosition(position) : position);
	  }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @SuppressWarnings("deprecation")
@Override
  public View getView(int position, View convertView, ViewGroup parent) {
	  View result = convertView;  
	  if(result==null){
    	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	result = mInflater.inflate(R.layout.list_layout, parent, false);
    }

      // Since getViewTypeCount returns 2, the ListView only hands back a recycled view of the same
      // type.
      switch (getItemViewType(position)) {
      	case TYPE_AD:
      		// A recycled AdView is reused as it is; no new ad request is made.
      		if(!(result instanceof AdView)){
      			AdView adView = new AdView(this.context);
      			adView.setAdUnitId(getAdmobId(context, position));
      			adView.setAdSize(AdSize.BANNER);
      			AdRequest adRequest = new AdRequest.Builder().build();
      			adView.setBackgroundColor(context.getResources().getColor(R.color.grey_bg));
      			adView.setPadding(0, 3, 0, 3);
      			adView.loadAd(adRequest);
      			adView.setAdListener(new AdListener(){
      				@Override
      				public void onAdLoaded(){
      					adReceive = true;
      				}
      				@Override
      				public void onAdFailedToLoad(int errorcode){
      					//do nothing
      				}
      			});
      			result = adView;
      		}
          break;
      	case TYPE_LIST:
      		NewsData news;
      		// Rows after an ad slot shift back by one per ad above them, so position 4 reads list
      		// index 3 and position 10 reads index 8. Positions 0 to 2 map directly.
      		if(position>3 && list.size()>3){
      			news = list.get(getOffsetPosition(position));
      		}
      		else {
      			news = list.get(position);
      		}

      		// A recycled row may still show another article's votes, so it starts from the blank row:
      		// no counts and both thumbs grey.
      		((TextView) result.findViewById(R.id.upvote)).setText("");
      		((TextView) result.findViewById(R.id.downvote)).setText("");
      		((ImageView) result.findViewById(R.id.list_thumbup)).setImageResource(R.drawable.thumb_grey_up);
      		((ImageView) result.findViewById(R.id.list_thumbdown)).setImageResource(R.drawable.thumb_grey_down);

      		// Only the first like entry with a matching nid is applied. Its status "promote" or
      		// "demote" picks the green thumb; any other status shows both thumbs grey.
      		if (likeList != null && !likeList.isEmpty()) {//this case is for checking like list
      			for (LikeData like : likeList) {
      				if (news.getNid().equals(like.getNid())) {//if data list and likelist has matching id,
      					
      					((TextView) result.findViewById(R.id.upvote)) //set the text value to the text view
      							.setText(like.getPromote());
      					((TextView) result.findViewById(R.id.downvote)) //set the text value to the text view
      							.setText(like.getDemote());
      					if(like.getStatus().equals("promote")){
      						((ImageView) result.findViewById(R.id.list_thumbup)).setImageResource(R.drawable.green_up);
      						((ImageView) result.findViewById(R.id.list_thumbdown)).setImageResource(R.drawable.thumb_grey_down);
      					}else if(like.getStatus().equals("demote"))
      					{
      						((ImageView) result.findViewById(R.id.list_thumbup)).setImageResource(R.drawable.thumb_grey_up);
      						((ImageView) result.findViewById(R.id.list_thumbdown)).setImageResource(R.drawable.green_down);
      					}
      					else
      					{
      						((ImageView) result.findViewById(R.id.list_thumbup)).setImageResource(R.drawable.thumb_grey_up);
      						((ImageView) result.findViewById(R.id.list_thumbdown)).setImageResource(R.drawable.thumb_grey_down);
      					}
      					break;
      				}
      			}

      		}

      		((TextView) result.findViewById(R.id.subject)) //for their own subject
      				.setText(news.getSubject());
      		((TextView) result.findViewById(R.id.cdate)) //for their own published date
      				.setText(news.getCDate());

      			// The photo is stored as Base64 text. If BitmapFactory cannot decode the bytes
      			// into a bitmap, the image view is hidden.
      			byte[] decodedString = Base64.decode(news.getPhoto(), Base64.DEFAULT);
      			Bitmap decodedByte = android.graphics.BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

      				if(decodedByte!=null){
      					((ImageView) result.findViewById(R.id.photo)).setVisibility(View.VISIBLE);
      					((ImageView) result.findViewById(R.id.photo)).setImageBitmap(decodedByte);
      				}else{
      					((ImageView) result.findViewById(R.id.photo)).setVisibility(View.GONE);
      			}
      		break;
      }
      
    return result;
  }
  
  @Override
  public int getViewTypeCount() {
      // This must equal the number of distinct values getItemViewType can return: TYPE_AD and
      // TYPE_LIST.
      return 2;
  }

  @Override
  public int getItemViewType(int position) {
      return isItemAnAd(position) ? TYPE_AD : TYPE_LIST;
  }

  @Override
  public boolean areAllItemsEnabled() {
      return false; // return false so that ListView#fireOnSelected isn't called when clicking on the AdView.
  }

  @Override
  public boolean isEnabled(int position) {
      return !isItemAnAd(position); // disable click for ad item.
  }
  
  // we shift the position back by one for each ad position above the item,
  // so we can get an accurate item position inside datalist
  private int getOffsetPosition(int position) {
      return position > 9 ? position - 2 : position - 1;
  }

  private boolean isItemAnAd(int position) {
      // Ad slots exist only when the list has at least 3 items.
      return list.size() >= 3 && (position==3||position==9);
  }
  
  /**
   * Positions 3 and 9 use different ad unit strings. Any other position returns whatever id was
   * stored last, which is null before the first ad.
   */
  public static String getAdmobId(Context ctx, int position){
	  if(position==3){
		  admobId = ctx.getResources().getString(R.string.ad_mob);
	  }
	  if(position ==9){
		  admobId = ctx.getResources().getString(R.string.ad_mob_10th);
	  }
			  
	  return admobId;
  }
}
