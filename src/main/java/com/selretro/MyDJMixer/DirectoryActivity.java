/*
 * Lets the user browse storage folders, showing only subfolders and audio files, and either
 * preview or queue a single file or rebuild the stored music list. Browsing starts at a root
 * chosen in directorylistSetting. The current_dir view is shared: it shows the folder on screen,
 * can be edited for a search, and supplies the path a scan reads. startScanning saves that path,
 * opens a progress dialog and runs a worker Runnable. The Runnable either walks the folder tree
 * into songs (SCAN_DIR) or reads every audio path from MediaStore (SCAN_ALL). It then rewrites
 * MusicSQLTable, stores the count in MusicService and finishes with RESULT_OK. filehistory and
 * filehistorynumber track visited folders so the back key can step back through them.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DirectoryActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * 現在地を表示するラベル
	 */
	private TextView mCurDirTextView;
	/**
	 * ファイル一覧を表示するリストビュー
	 */
	private ListView mListView;
	/**
	 * アップデートするファイルまたはディレクトリの一覧
	 */
	private ArrayList list;

	/**
	 * リストビューに項目を表示するアダプタ
	 */
	private DirectoryListViewAdapter adapter = null;

	/**
	 * 一つ上に移動するためのラベル
	 */
	private String mGoUp;

	/**
	 * 警告ダイアログのタイトルラベル
	 */
	public String mWarning;
	/**
	 * SDカードのパス
	 */
	private File mSDdir;

	/**
	 * Set by onItemClick to the path of the last clicked row.
	 */
	private File mFile;

    /**
     * Created by alertprogress before each scan, then advanced and dismissed from the scan thread.
     */
    ProgressDialog dialog;

	/**
	 * ファイル名を表示するテキスト
	 */
	public TextView fileText;

	/**
	 * The Runnable calls makesonglist only for SCAN_DIR; any other value of whichScan leads to
	 * makeAutoSonglist.
	 */
	final int SCAN_DIR=0;
	final int SCAN_ALL=1;

	/**
	 * One player shared by every preview from musicDialog; it is reset before each new file and
	 * released in onDestroy.
	 */
	public MediaPlayer mp = new MediaPlayer();

    /** 上記定数からどの読み込みを行うべきか */
    public int whichScan = -1;

	/** ファイルヒストリー
	 * この履歴をたどってアクティビティを終わらせるか決定する
	 */
	public List<File> filehistory = new ArrayList<File>();
	/**
	 * Index in filehistory of the folder on screen: 0 is the root, each folder click adds one and
	 * each back press takes one away, so pressing back at the root makes it -1.
	 */
	public int filehistorynumber;

	/** 作業中の曲インデックス */
	public int loadingNumber;
	/**
	 * Paths gathered by updateSongList during a scan and cleared at its end; onKeyDown checks
	 * whether it is empty before leaving.
	 */
	public List<String> songs = new ArrayList<String>();

    /** 今読み込んでいる曲リストの場所を表示 */
    public String showpath;

    /** 曲の読み込みを行い、終わったらアクティビティを閉じる */
    private Runnable runnable = new Runnable() {
        // Runs on the thread started by startScanning, so whichScan and MusicService.MEDIA_PATH
        // must already be set.
        public void run() {
            if ( whichScan == SCAN_DIR ) {
                makesonglist();
            }
            else {
                makeAutoSonglist();
            }
            // The progress dialog closes only after every row is written; the empty result intent
            // just signals RESULT_OK to the caller.
            dialog.dismiss();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /** 読み込み中のメッセージを受け取る(何もしない) */
    private final Handler handler = new Handler() {
        // Scan steps post messages here, and they are dropped.
        public void handleMessage(android.os.Message msg) {
        }
    };

    private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.directory);

		directorylistSetting(); //directorylistを作成する(現在の場所のファイル名を表示)
		searchButtonSetting(); //検索ボタンを設定する
		linearLayoutSetting(); //featuringbarを作成する
		bottombarSetting(); //bottombarを作成する

		// Entry 0 of the history is the root, so a history index of 0 means the root is on screen.
		filehistorynumber=0;
		filehistory.add(mSDdir);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.AdsLayout);
		// The banner is built for every flavour except "pro"; with FLAVOR "my_dj_mixer" the ad is
		// loaded, and for "pro" the ad area is removed from the layout.
		if ( !BuildConfig.FLAVOR.equals("pro") ) {
			adView = new AdView(this);
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
		    adView.setAdSize(AdSize.BANNER);
		    adLayout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
		else {
			adLayout.setVisibility(View.GONE);

		}

		//DirectScanが指定されていれば全曲の読み込みをすぐに始める
		Intent intent = getIntent();
		// Any non-null DirectScan extra starts a full MediaStore scan at once, while current_dir
		// still holds the root path.
		if ( intent != null && intent.getStringExtra("DirectScan") != null ) {
            whichScan = SCAN_ALL;
		    startScanning();
		}
	}

	/**
	 * Chooses the browsing root, connects the list's click listener and shows the root's contents.
	 */
	public void directorylistSetting() {
		//最初のファイルをdirectory.xmlで表示しておく
		mCurDirTextView = (TextView) findViewById(R.id.current_dir);
		mWarning = "Warning";
		mGoUp = ".. (Folder Up) ";

		if(Environment.getExternalStorageDirectory().isDirectory()==true){
			mSDdir = Environment.getExternalStorageDirectory();//getExternalStorageDirectoryはSDカードの絶対パスを返す
		}else{
			mSDdir = new File(Environment.getExternalStorageDirectory().getPath()+"/");
		}
		// The SD card at this fixed path is the root when it is there, else the storage found
		// above; getData also hides the "up" row whenever the parent is the parent of this root.
		if(new File("/storage/sdcard1/").isDirectory()){
			mSDdir = new File("/storage/sdcard1/");
		}

		// Only logs the chosen root and the storage state; nothing below reads SDstatus.
		Log.v("DEBUG", "getExternalStorageDirectory() = "+mSDdir.getPath());
		String SDstatus = Environment.getExternalStorageState();
		Log.v("DEBUG", "getExternalStorageState() = " + SDstatus);

		mListView = (ListView)findViewById(R.id.select_file);
		mListView.setOnItemClickListener(this);
		// updateList writes the path into current_dir, which is the same view as fileText, so the
		// scan buttons see the root path from the start.
		updateList(mSDdir);

	}

	/**
	 * Treats the text in current_dir as a typed path; the typed folder is shown without being
	 * added to filehistory.
	 */
	public void searchButtonSetting() {
		Button searchBtn = (Button)findViewById(R.id.searchButton);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
				// current_dir is cast to EditText here while other code treats it as a TextView,
				// so the layout view must be an EditText.
				EditText textView = (EditText)findViewById(R.id.current_dir);
				// A relative or empty string gives a File that is not a directory, which leads to
				// the error dialog.
				File dir = new File(textView.getText().toString());
				if( dir.isDirectory() )
				    updateList(dir);
				else
					alertdialog("This is not valid directory");
			}
		});
	}

	/**
	 * Wires the two scan buttons; both read the folder path from fileText, which is current_dir.
	 */
	public void linearLayoutSetting() {
		fileText = (TextView)findViewById(R.id.current_dir);

		//directoryディレクトリにある音楽ファイルを検索する。
		LinearLayout scanDirectory = (LinearLayout)findViewById(R.id.scanDirectory);
		scanDirectory.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The folder on screen, which startScanning reads, is checked.
				File shownDir = new File(fileText.getText().toString());
				String fileString = shownDir.getAbsolutePath();
				String mSDdirString = mSDdir.getAbsolutePath();
				// Scanning the root itself is refused. For example, with root /storage/sdcard1 on
				// screen, both strings are /storage/sdcard1 and the alert is shown.
				if(fileString.equals(mSDdirString)==true){
                    alertdialog("You cannot select parent directory.(Too many folders to read)\nPlease select other folder");
				}
				else if(shownDir.isDirectory()!=true){
					alertdialog("Not valid music directory");

				}else if(shownDir.isDirectory()){
					// Only a real directory other than the root reaches the folder scan.
					whichScan = SCAN_DIR;
					startScanning();
				}
			}
		});

		// The full scan reads MediaStore instead of walking folders, so it needs no path check.
		LinearLayout scanAll = (LinearLayout)findViewById(R.id.scanAll);
		scanAll.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
                whichScan = SCAN_ALL;
				startScanning();
			}
		});

	}

	/**
	 * Wires the bottom bar buttons that leave this screen.
	 */
	public void bottombarSetting() {

		Button playlistbar = (Button)findViewById(R.id.playlistbutton);
		playlistbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
	            Intent intent = new Intent(DirectoryActivity.this, PlaylistActivity.class);
	            // Opens the playlist screen and closes this one right away.
	            startActivityForResult(intent, SMMActivity.SHOW_Playlist);
	            finish();
			}
		});

		Button playerbar = (Button)findViewById(R.id.playerbutton);
		playerbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Returns to the caller without setting a result, so the caller gets the default
				// RESULT_CANCELED.
				finish();
			}
		});

	}

	/**
	 * 音楽フォルダの検索を開始する
	 */
	public void startScanning() {
        // フォルダリンク情報を保存
        MusicService.sp.edit().putString( "FolderDirectory",
                fileText.getText().toString() ).commit();
		//この(makesonglist)を行う時にprogressdialogを生成する。
		alertprogress();

		//検索するフォルダのパスをMusicServiceに設定する
		MusicService.MEDIA_PATH = fileText.getText().toString();
		// The preference and MEDIA_PATH are written before the thread starts because
		// updateSongList reads MEDIA_PATH.
		new Thread(runnable).start();
	}

	/**
	 * Puts the path into current_dir, rebuilds list from the filtered children and the parent, and
	 * sorts every row by its label, the up row included. It then binds a fresh adapter.
	 */
	private void updateList(File dir) {
		mCurDirTextView.setText(dir.getAbsolutePath());
		// listFiles returns null for an unreadable folder; getData then adds at most the up row.
		getData(dir.listFiles(filter), dir.getParentFile());
		Collections.sort(list, sDisplayNameComparator);
		adapter = new DirectoryListViewAdapter(this, R.layout.directory_liststyle, list);
		mListView.setAdapter(adapter);
	}

	/**
	 * ファイルをチェックするフィルタ
	 */
	private final FileFilter filter = new FileFilter() {
		// Keeps directories and names ending in the listed extensions. endsWith is case-sensitive,
		// so a name such as SONG.MP3 is hidden.
		public boolean accept(File file) {
			//ディレクトリと音楽ファイルだけを通す
			return  file.isDirectory()||file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a")||
			file.getName().endsWith(".aac") || file.getName().endsWith(".3gp") || file.getName().endsWith(".mid")
            || file.getName().endsWith(".wma")
			|| file.getName().endsWith(".wav") || file.getName().endsWith(".ogg");
			}
	};



	/**
	 * 名前でソートするためのコンパレータ
	 */
	private static final Comparator<DirectoryListViewItem> sDisplayNameComparator = new Comparator<DirectoryListViewItem>() {
		// Compares labels by the default locale's collation rules rather than by raw character
		// codes.
		private final Collator collator = Collator.getInstance();

		public int compare(DirectoryListViewItem map1, DirectoryListViewItem map2) {
			return collator.compare(map1.getText(), map2.getText());
		}
	};

	/**
	 * 現在地を更新する
	 */
	private void getData(File[] files, File parent) {
		// Each call replaces list; the adapter built in updateList reads this same list.
		list = new ArrayList();
		// The up row is left out when there is no parent or when the parent is the root's parent.
		// For example, with root /storage/sdcard1, showing the root gives parent /storage, so no
		// up row; showing /storage/sdcard1/Music gives parent /storage/sdcard1, so the row is
		// added.
		if (parent != null && !mSDdir.getParent().equals(parent.getAbsolutePath()) ) {
			//mSDdirまでの親は返さなくていい
			DirectoryListViewItem dirItem = new DirectoryListViewItem();
			dirItem.setImageId(R.drawable.back);
			dirItem.setListItemFormat("parent");
			dirItem.setText(mGoUp);
			// The up row stores the parent path, so clicking it runs the folder branch of
			// onItemClick and pushes the parent onto filehistory like any other folder.
			dirItem.setFileName(parent.getAbsolutePath());
			list.add(dirItem);
		}
		if (files != null) {
			for (File file : files) {
				// Folders get a trailing "/" in their label; every other entry here has already
				// passed the audio filter.
				if (file.isDirectory() == true) {//フォルダの場合、
					DirectoryListViewItem dirItem = new DirectoryListViewItem();
					dirItem.setListItemFormat("folder");
					dirItem.setImageId(R.drawable.folder);
					dirItem.setText(file.getName() + "/");
					dirItem.setFileName(file.getAbsolutePath());
					list.add(dirItem);
				}else{// ファイルの場合
					DirectoryListViewItem itemDir = new DirectoryListViewItem();
					itemDir.setListItemFormat("music");
					itemDir.setImageId(R.drawable.music);
					itemDir.setText(file.getName());
					itemDir.setFileName(file.getAbsolutePath());
					list.add(itemDir);
				}
			}
		}
	}


	/**
	 * フォルダなら中身を開き、音楽ファイルなら操作メニューを表示する
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list directly, because the adapter wraps the same list in the same
		// sorted order.
		DirectoryListViewItem directorylist = (DirectoryListViewItem) list.get(position);
		String path= directorylist.getFileName();
		mFile = new File(path);//mFileに次に読み込んだディレクトリの絶対パスを保存する

		// The folder branch also handles the up row: it updates current_dir, shows the folder's
		// contents and pushes the folder onto the history.
		if (mFile.isDirectory()) {

			fileText.setText(mFile.getAbsolutePath());//読み込んだファイルに場所をDirectoryActivityに表示
			updateList(mFile);//得たファイルの場所の中身を開く
			filehistorynumber++;//履歴の位置を一段進める
			filehistory.add(mFile);
		}else if( directorylist.getListItemFormat() == "music" ){
			musicDialog(directorylist.getFileName());
		}
	}

	/**
	 * アプリ終了のためのバックキーを押したときの処理
	 */
	public boolean onKeyDown (int keyCode, KeyEvent event){
		// Back steps the history index down one before deciding where to go.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back keyを押された際の処理...
			filehistorynumber = filehistorynumber-1;

			// Below the root, the screen closes at once if songs is empty; otherwise a warning
			// shows the current loadingNumber.
			if(filehistorynumber<0){//一番最初の場所に来た時

				if (songs.isEmpty()) {
					filehistory.clear();
					finish();
				}else{
					alertwarning(loadingNumber);
				}


			}else{//その他の階層に来た時は一つ前のフォルダを表示する
				// Drops the entry after the new index and shows the entry at it. For example, with
				// history [root, A, B] and index 2, back sets the index to 1, removes B and shows
				// A.
				filehistory.remove(filehistorynumber+1);
				fileText.setText(filehistory.get(filehistorynumber).getAbsolutePath());//読み込んだファイルに場所をDirectoryActivityに表示
				updateList(filehistory.get(filehistorynumber));
			}

			// super is not called for back, so the default finish happens only through the branch
			// above.
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}


	}

	/**
	 * 音楽ファイルの操作メニュー(再生・停止・プレイリストに追加)を表示する
	 */
	public void musicDialog(final String musicRes) {

		// The click handler uses the positions 0, 1 and 2 of this array.
		final CharSequence[] items = {"Play", "Stop", "Add to Playlist"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder
			.setTitle("Select Options")
			.setItems(items, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Play stops any current file and resets the player to the idle state before
				// setDataSource. prepare() blocks until the file is ready. An
				// IllegalStateException is only logged, with no dialog.
				if ( item == 0 ) {
					try {
						if (mp.isPlaying()) {
							mp.stop();
						}
						mp.reset();
						mp.setDataSource(musicRes);
						mp.prepare();
						mp.start();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						alertdialog("Could not play "+musicRes);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						alertdialog("Could not play "+musicRes);
					}
				}
				else if ( item == 1 ) {
					// Stop acts only while a file is playing.
					if (mp.isPlaying()) {
						mp.stop();
						mp.reset();
					}
				}
				else if ( item == 2 ) {
					//プレイリストに追加
					PlaylistAdder playlistadder = new PlaylistAdder();
					// The PlaylistAdder shows its own dialog for adding musicRes.
					playlistadder.musicDialog(DirectoryActivity.this, musicRes);
				}
			}
		}).show();


	}

	/**
	 * progressdialogを生成する
	 *
	 */
	protected void alertprogress() {
		/*
		 * progressdialogの設定を行う
		 */

		dialog = new ProgressDialog(this);
		// The horizontal style lets the scans use setMax and incrementProgressBy, and the dialog
		// cannot be cancelled while a scan runs.
		dialog.setTitle( "Scanning Songs..." );
		dialog.setMessage( "This may take few minutes." );
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//dialogの形を選択
		dialog.show();//dialogを開始する。

	}

	/**
	 * alertdialogを表示するのみ判断にはかかわらない
	 * @param text
	 */
	public void alertdialog(String text){
		// Shows an error with an OK button that only closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Error");
        alertDialog.setMessage(text);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        	}
        });
        alertDialog.create();
        alertDialog.show();
	}

	/**
	 * "Quit loading" takes the current loadingNumber as the list size, stores it in the
	 * preferences and MusicService, and closes the screen. "Resume loading" only closes the
	 * dialog.
	 */
	protected void alertwarning(final int number) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Not Succussfully loaded");
        alertDialog.setMessage("Only loaded "+number+"songs.\nAre you sure you want to Continue?");
        alertDialog.setPositiveButton("Quit loading", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {

        		MusicService.sp.edit().putInt("SaveMusicListSize", loadingNumber).commit();
        		MusicService.musicListSize=loadingNumber;
    			Toast.makeText(DirectoryActivity.this, "Loaded "+loadingNumber+"songs.", Toast.LENGTH_SHORT).show();
        		finish();
        	}
        });
        alertDialog.setNegativeButton("Resume loading", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        	}
        });
        alertDialog.create();
        alertDialog.show();
	}

	/**
	 * 選択したフォルダの曲を読み込み、データベースに登録する
	 */
	public void makesonglist(){

        // Starting the count at -1 makes the first song found report 0. With three audio files,
        // the count ends at 2 while songs holds three paths.
        updateSongList(-1);
        System.out.println("makesonglist");

        // Marks folder mode in both the preferences and MusicService and sets stopTheMedley before
        // the table is changed.
        MusicService.sp.edit().putString("FolderDirectory",
                fileText.getText().toString()).commit();
		MusicService.ifFolder=true;
		MusicService.sp.edit().putBoolean("ifFolder", true).commit();
		MusicService.stopTheMedley=true;

		// deleteData empties the table, so the new rows replace the whole old list.
		final MusicSQLTable musicTable = new MusicSQLTable( MusicService.MusicServiceContext );
		final SQLiteDatabase db =  musicTable.getReadableDatabase();
		//すべて取り除く
		musicTable.deleteData(db); //Listを空にする

		// loadingNumber is both the row index and the shared counter that alertwarning reports.
		// Row i holds songs[i], and the bar maximum is songs.size().
		for ( loadingNumber = 0; loadingNumber < songs.size(); loadingNumber++ ) {
			showpath="";
			dialog.setMax(songs.size());
			dialog.incrementProgressBy(1);
			musicTable.addData(db, loadingNumber, songs.get(loadingNumber)); //Dataに音楽を追加する
	        MusicService.currentLoadingIndex = loadingNumber;
		}


        // The saved size equals the number of rows written, songs.size().
        MusicService.sp.edit().putInt("SaveMusicListSize", songs.size()).commit();
    	MusicService.musicListSize=songs.size();

        // Clearing songs lets the next scan start empty and lets onKeyDown close without a
        // warning.
        songs.clear();
		musicTable.close();
		db.close();
	}

	/**
	 *全ての音楽ファイルを検索する
	 */
	public void makeAutoSonglist(){
        updateSongList(-1);
        System.out.println("makesonglist");

		MusicService.ifFolder=true;
		MusicService.sp.edit().putBoolean("ifFolder", true).commit();
		MusicService.stopTheMedley=true;

		final MusicSQLTable musicTable = new MusicSQLTable( MusicService.MusicServiceContext );
		final SQLiteDatabase db =  musicTable.getReadableDatabase();
		//すべて取り除く
		musicTable.deleteData(db); //Listを空にする

		Cursor cursor = getAllSongsFromMediaStore(this);
		// The first pass only counts rows so the progress bar gets its maximum; the second pass
		// writes them.
		int allSongs = 0;
		if ( cursor != null && cursor.moveToFirst() ) {
			do {
				allSongs++;
			} while ( cursor.moveToNext() );
		}

		if ( cursor != null && cursor.moveToFirst() ) {
			do {
				showpath="";
				String path = cursor.getString( cursor.getColumnIndex( MediaStore.Audio.Media.DATA ) );
				// Rows with a null path are skipped; only the rows written are counted.
				if ( path != null ) {
					musicTable.addData(db, loadingNumber, path); //Dataに音楽を追加する
					System.out.println(path);
					dialog.setMax(allSongs);
					dialog.incrementProgressBy(1);
					// The delayed message is dropped by the handler.
					handler.sendEmptyMessageDelayed(0, 100);
					loadingNumber++;
	    			MusicService.currentLoadingIndex = loadingNumber;
				}
			} while ( cursor.moveToNext() );
		}
		if ( cursor != null ) {
			cursor.close();
		}

        // Saved after the loop, so it holds the rows this scan wrote.
        MusicService.sp.edit().putInt("SaveMusicListSize", loadingNumber).commit();
    	// MusicService gets the same count as the preference.
    	MusicService.musicListSize = loadingNumber;

        songs.clear();
		musicTable.close();
		db.close();
	}

	/**
	 * すべての曲を読み込む
	 *
	 * @param context
	 * @return
	 */
	public Cursor getAllSongsFromMediaStore(Context context) {
		// Asks for DATA, TITLE and _ID of all external audio with no selection or sort order; only
		// DATA is read.
		String[] projection = new String[] {
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media._ID
		};

		ContentResolver cr = context.getContentResolver();

		// query can return null, and both loops in makeAutoSonglist check for that.
		Cursor cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,null,
				null,null);
		return cur;
	}



    /**
	 * 音楽フォルダ内の音楽ファイルをsongsにリストする
     * @param dataBaseIndex list数
	 */
	public void updateSongList(int dataBaseIndex){

		// Lists MEDIA_PATH one level deep: audio files go into songs, and each subfolder is walked
		// by intupdateSongList, which carries the running count on.
		File home = new File( MusicService.MEDIA_PATH );
	    // The count rises by one for each song added, so it ends at dataBaseIndex plus the number
	    // of songs.
	    int SongListNumber = dataBaseIndex;

		if ( home.listFiles() != null) {
			for(File file : home.listFiles()) {
				if ( file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a")
						|| file.getName().endsWith(".aac") || file.getName().endsWith(".3gp")
						|| file.getName().endsWith(".mid") || file.getName().endsWith(".wma")
						|| file.getName().endsWith(".wav") || file.getName().endsWith(".ogg")) {
					songs.add(file.getAbsolutePath());
					showpath=file.getAbsolutePath();
			        SongListNumber++;
			        handler.sendMessage(Message.obtain(handler, 0, "reading"+SongListNumber+"songs"));
				}
				else if ( file.isDirectory() ) {
			        handler.sendMessage(Message.obtain(handler, 0, "reading"+SongListNumber+"songs"));
					// The value returned by the recursion replaces the count, so numbering goes on
					// across subfolders.
					SongListNumber = intupdateSongList(file.getAbsolutePath(),SongListNumber);
	            }
			}
		}

		System.out.println("SongListNumber="+SongListNumber);
	}
    /** 再帰で呼ぶ
     * @param dataBaseIndex list数
     */
	public int intupdateSongList(String PATH, int dataBaseIndex){
		// Walks one folder depth-first and returns the count after its whole subtree; an
		// unreadable folder returns the count unchanged.
		int SongListNumber=dataBaseIndex;
		File home = new File( PATH );
		File[] files = home.listFiles();
		if ( files == null ) {
			return SongListNumber;
		}
		for(File file : files) {
			if ( file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a")
					|| file.getName().endsWith(".aac") || file.getName().endsWith(".3gp")
					|| file.getName().endsWith(".mid") || file.getName().endsWith(".wma")
					|| file.getName().endsWith(".wav") || file.getName().endsWith(".ogg")) {
				songs.add(file.getAbsolutePath());
				showpath=file.getAbsolutePath();
		        SongListNumber++;
		        handler.sendMessage(Message.obtain(handler, 0, "reading"+SongListNumber+"songs"));
			}
			else if ( file.isDirectory() ) {
	            // Recursion comes first, so showpath is set to the subfolder only after its
	            // contents are read.
	            SongListNumber = intupdateSongList(file.getAbsolutePath(),SongListNumber);
		        showpath=file.getAbsolutePath();
		        handler.sendMessage(Message.obtain(handler, 0, "reading"+SongListNumber+"songs"));
            }
		}
		return SongListNumber;
	}



	//オリエンテーション切り替え
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Only passes the change on to the framework; nothing here is rebuilt.
		super.onConfigurationChanged(config);

	}
	/**
	 * オプションメニューを作成する
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items 1 and 2 are matched by ID in onOptionsItemSelected.
		boolean ret = super.onCreateOptionsMenu(menu);

		MenuItem item1 = menu.add(0, 1, 0, "Option");
		MenuItem item2 = menu.add(0, 2, 0, "Notification");
		item1.setIcon(R.drawable.gear);
		item2.setIcon(R.drawable.help);
		return ret;
	}
	/**
	 * オプションメニューを選択します
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println(item.getGroupId());
		System.out.println(item.getItemId());

		// Item 1 opens Option and item 2 opens helpActivity, each with its SMMActivity request
		// code.
		if(item.getItemId()==1){
	        Intent intent = new Intent(this, Option.class);
	        startActivityForResult(intent, SMMActivity.SHOW_OPTION);

		}else if(item.getItemId()==2){
	        Intent intent = new Intent(this, helpActivity.class);
	        startActivityForResult(intent, SMMActivity.SHOW_HELP);
		}
  		// The base result is returned even when an item was handled here.
  		return super.onOptionsItemSelected(item);

	}

	/**
	 * プログラム終了時の処理をする
	 */
	@Override
	protected void onDestroy() {
		// The ad is destroyed only if it was built. The player is stopped when playing and is
		// always released.
		super.onDestroy();

		if ( adView != null ) {
			adView.destroy();
		}

        if (mp.isPlaying()) {
            mp.stop();
            mp.reset();
        }
        mp.release();
		System.out.println("destroy");
	}

}
