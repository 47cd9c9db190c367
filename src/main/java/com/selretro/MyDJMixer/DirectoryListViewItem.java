package com.selretro.MyDJMixer;

/**
 * DirectoryListViewItem クラス.
 *
 */
public class DirectoryListViewItem {

	/**
	 * コンストラクタ
	 */
	public DirectoryListViewItem() {
	}

	/**
	 * イメージID
	 */
	private int imageResourceId;

	/**
	 * テキスト
	 */
	private String text;

	/**
	 * テキスト２
	 */
	private String text2;

	/**
	 * パス
	 */
	private String path;


	/**
	 * リストの項目のクリック時の分岐
	 */
	private String listItemFormat;

	/**
	 * FileName
	 */
	private String file;


	/**
	 * getter(アイコン取得)
	 * @return int imageResourceId 画像のID
	 */
	public int getImageId() {
		return imageResourceId;
	}

	/**
	 * setter(アイコン設定)
	 * @param int imageResourceId 画像のID
	 */
	public void setImageId( int imageResourceId ) {
		this.imageResourceId = imageResourceId;
	}


	/**
	 * getter(テキスト取得)
	 * @return String text テキスト
	 */
	public String getText() {
		return text;
	}

	/**
	 * setter(テキスト設定)
	 * @param String text テキスト
	 */
	public void setText( String text ) {
		this.text = text;
	}

	/**
	 * getter(テキスト2取得)
	 * @return String text2 テキスト2
	 */
	public String getText2() {
		return text2;
	}

	/**
	 * setter(テキスト2設定)
	 * @param String text2 テキスト2
	 */
	public void setText2( String text ) {
		this.text2 = text;
	}

	/**
	 * getter(パス取得)
	 * @return String path パス
	 */
	public String getPath() {
		return path;
	}

	/**
	 * setter(パス設定)
	 * @param String path パス
	 */
	public void setPath( String text ) {
		this.path = text;
	}

/////////////////////////////////////////////////////////////

	/**
	 * getter(String値を使って判定するとき)
	 * @return String listItemFormat String値(if判定を使うとき)のための文字列
	 */
	public String getListItemFormat() {
		// Holds "folder", "music" or "parent"; callers compare it by reference, so only those
		// literals should be set.
		return listItemFormat;
	}

	/**
	 * setter(String値を使って判定するとき)
	 * @param String text String値(if判定を使うとき)
	 */
	public void setListItemFormat( String text ) {
		this.listItemFormat = text;
	}

/////////////////////////////////////////////////////////////

	/**
	 * getter(FileNameの参照用)
	 * @return String file FileName用の文字列
	 */
	public String getFileName() {
		// Absolute path used to open the folder or play the file on click.
		return file;
	}

	/**
	 * setter(FileNameの設定用)
	 * @param String text FileName用の文字列
	 */
	public void setFileName( String text ) {
		this.file = text;
	}

}
