/*
 * Turns each DirectoryListViewItem into a directory_liststyle row with its icon, main label,
 * optional second line and a side marker that depends on the item's format. getView sends every
 * format to setListItem. setListItem reuses a recycled row when one is given and sets every field
 * from the item.
 */
package com.selretro.MyDJMixer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DirectoryListViewAdapter extends ArrayAdapter {

	/**
	 * インフレーター
	 */
	private LayoutInflater inflater;

	/**
	 * リスト項目
	 */
	private ArrayList items;

	/**
	 * コンストラクタ
	 * @param context コンテクスト
	 * @param textViewResourceId ビューID
	 * @param objects リスト
	 */
	public DirectoryListViewAdapter( Context context, int textViewResourceId, ArrayList objects) {
		super( context, textViewResourceId ,objects );
		// items is the same list passed to super, so getView reads what DirectoryActivity built
		// and sorted.
		items = objects;
		inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * getダミー
	 */
	public View getView ( int position, View convertView, ViewGroup parent ){

		DirectoryListViewItem item = (DirectoryListViewItem) items.get(position);
		// All three branches call setListItem with the same arguments.
		if( item.getListItemFormat() == "folder" ){


			return setListItem(position, convertView, parent);

		}else if( item.getListItemFormat() == "music" ){
			return setListItem(position, convertView, parent);

		}else{
			return setListItem(position, convertView, parent);
		}

	}

	/**
	 * リストボタン作成
	 */
	public View setListItem( int position, View convertView, ViewGroup parent ) {
		View view = convertView;

		// A row is inflated only when there is no recycled view to reuse.
		if ( view == null ) {
			// ビューを設定する
			view = inflater.inflate( R.layout.directory_liststyle, null );
		}

		// ビュー取得
		ImageView image = (ImageView)view.findViewById( R.id.imageView1 );//画像の変わる部分
		TextView textView1 = (TextView)view.findViewById( R.id.row_textview1 );//文字の書いてある部分


		TextView textView2 = (TextView)view.findViewById( R.id.row_textview2 );


		DirectoryListViewItem item = (DirectoryListViewItem) items.get(position);
		if( item != null ) {

			if(item.getListItemFormat()!=null){
				ImageView leftimage = (ImageView)view.findViewById( R.id.LeftImage );//@+id/LeftImage

				// A recycled row may come from a parent row, whose icon is hidden.
				leftimage.setVisibility(View.VISIBLE);
				// Folders get an arrow and music files a menu marker; the up row's marker is
				// hidden, and any other format keeps the recycled image.
				if(item.getListItemFormat()=="folder"){
					leftimage.setImageResource(R.drawable.arrow);
				}else if(item.getListItemFormat()=="music"){
					leftimage.setImageResource(R.drawable.menu_more);
				}else if(item.getListItemFormat()=="parent"){
					leftimage.setVisibility(View.INVISIBLE);
				}

			}



			// The second line is hidden (GONE) whenever text2 is null; DirectoryActivity never
			// sets text2, so its rows always hide it.
			if(item.getText2() != null) {
				textView2.setVisibility(View.VISIBLE);
				textView2.setText( item.getText2() );
			}else{
				textView2.setVisibility(View.GONE);
			}


			// 画像をセットする
			if ( image != null ) {
				// The icon goes in as the view's background resource, not its image.
				image.setBackgroundResource( item.getImageId() );
			}

			// テキストをセットする
			if ( textView1 != null) {
				textView1.setText( item.getText() );
			}


		}
		return view;
	}



}
