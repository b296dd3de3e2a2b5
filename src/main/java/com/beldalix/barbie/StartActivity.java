/*
 * Runs the menu side of a picture-puzzle game. Four RelativeLayout screens (main menu, puzzle
 * type, picture grid and game) share one layout: SetVisibility switches between them and
 * onBackPressed steps back through them. A picture comes from an asset listed in pzNames, from the
 * camera or from the gallery; each path scales it to MainView's height, hands it to mView, and
 * calls OpenFigure one second later. The set_wallpaper flag reuses the grid screen so that a tap
 * sets the wallpaper instead of starting a game. MainView reports a finished puzzle through
 * onFinish, which returns to the grid.
 */
package com.beldalix.barbie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class StartActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, onStateChangeListener {
	/**
	 * Asset file names under img/; grid positions index straight into this list, and its size is
	 * the grid's item count.
	 */
	public static ArrayList<String> pzNames = new ArrayList<String>();
	public static boolean loadingFG = false;
	
	
	
	public MainView mView;
	Button btn_start;
	Button btn_rate;
	Button btn_tw;
	Button btn_options;
	Button btn_set;
	Button btn_more;
	
	Button btn_t1,btn_t2,btn_t3,btn_t4,btn_t5,btn_t6,btn_t7,btn_t8;
	
	Button btn_foto,btn_galery;
	
	/**
	 * True only while the grid was opened from btn_set; it changes what a grid tap does, hides the
	 * camera and gallery buttons, and makes back skip the type screen.
	 */
	boolean set_wallpaper;

	/**
	 * Request codes matched in onActivityResult to tell the camera result from the gallery result.
	 */
	final int CAMERA_REQUEST = 1,ACTIVITY_SELECT_IMAGE = 2;
	
	RelativeLayout 	mainRL,typeRL,selectRL,gameRL;
	GridView mPictGrid;
	
	Context mContext;
	
	/**
	 * puzzle_type mirrors mView.pztype; both are written together in setPZtype.
	 */
	public int start_pz=0,max_pz=0,puzzle_type=0;
	public String puzzle_name="";
	
	public int [] FigureNames = new int [20];
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        // Runs before any view is looked up, because it only reads and writes preferences and may
        // launch RateActivity.
        RateDialog();
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Assigned before util.makeList() and the other util calls below run.
        util.appContext = this;
        
        mContext = this;
        
        mainRL = (RelativeLayout) findViewById(R.id.mainRL);
        // Only the main menu starts shown; onBackPressed tests for VISIBLE only, so both GONE and
        // INVISIBLE count as hidden.
        mainRL.setVisibility(View.VISIBLE);
        typeRL = (RelativeLayout) findViewById(R.id.typeRL);
        typeRL.setVisibility(View.GONE);
        selectRL = (RelativeLayout) findViewById(R.id.selectRL);
        selectRL.setVisibility(View.GONE);
        gameRL = (RelativeLayout) findViewById(R.id.gameRL);
        gameRL.setVisibility(View.GONE);
        
        mPictGrid = (GridView) findViewById(R.id.pictView);
        mPictGrid.setOnItemClickListener(this);
        
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        
        btn_options = (Button) findViewById(R.id.btn_options);
        btn_options.setOnClickListener(this);
        
        btn_rate = (Button) findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(this);
        
        btn_tw = (Button) findViewById(R.id.btn_tw);
        btn_tw.setOnClickListener(this);
        
        btn_set = (Button) findViewById(R.id.btn_set);
        btn_set.setOnClickListener(this);
        set_wallpaper = false;
        
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(this);
        
        btn_t1 = (Button) findViewById(R.id.btn_t1);
        btn_t1.setOnClickListener(this);
        btn_t2 = (Button) findViewById(R.id.btn_t2);
        btn_t2.setOnClickListener(this);
        btn_t3 = (Button) findViewById(R.id.btn_t3);
        btn_t3.setOnClickListener(this);
        btn_t4 = (Button) findViewById(R.id.btn_t4);
        btn_t4.setOnClickListener(this);
        btn_t5 = (Button) findViewById(R.id.btn_t5);
        btn_t5.setOnClickListener(this);
        btn_t6 = (Button) findViewById(R.id.btn_t6);
        btn_t6.setOnClickListener(this);
        btn_t7 = (Button) findViewById(R.id.btn_t7);
        btn_t7.setOnClickListener(this);
        btn_t8 = (Button) findViewById(R.id.btn_t8);
        btn_t8.setOnClickListener(this);
        
        btn_foto = (Button) findViewById(R.id.btn_foto);
        btn_foto.setOnClickListener(this);
        btn_galery = (Button) findViewById(R.id.btn_galery);
        btn_galery.setOnClickListener(this);
        
        util.makeList();
        
        setVolumeControlStream( AudioManager.STREAM_MUSIC );
        
        mView = new MainView(this);
        mView.Clear();
        mView.SetStateChangeListener(this);
        
        // The game view goes into gameRL first; AdsenceADD adds the banner later, so the banner
        // sits above it.
        gameRL.addView(mView);
        
        try {
			// Picks a random picture as the menu background; pzNames must not be empty here, since
			// nextInt(0) throws.
			InputStream is = mContext.getAssets().open("img/"+pzNames.get(new Random().nextInt(pzNames.size())));
			mainRL.setBackgroundDrawable(Drawable.createFromStream(is,""));
		} catch (IOException e) {
			e.printStackTrace();
		}
        
       AdsenceADD();
    }
    
    /**
     * Type 0 to 3 selects the main, type, grid or game screen; every other screen becomes
     * INVISIBLE first. For type 2, wallpaper mode hides the camera and gallery buttons, and a new
     * adapter rebuilds the thumbnails, which earlier paths may have cleared. Any other value hides
     * all four.
     */
    void SetVisibility(int type){
    	if(type!=0)
    		mainRL.setVisibility(View.INVISIBLE);
    	if(type!=1)
    		typeRL.setVisibility(View.INVISIBLE);
    	if(type!=2)
    		selectRL.setVisibility(View.INVISIBLE);
    	if(type!=3)
    		gameRL.setVisibility(View.INVISIBLE);
    	if(type==0)
    		mainRL.setVisibility(View.VISIBLE);
    	if(type==1)
    		typeRL.setVisibility(View.VISIBLE);
    	if(type==2){
    		if(set_wallpaper){
    			btn_foto.setVisibility(View.INVISIBLE);
    			btn_galery.setVisibility(View.INVISIBLE);
    		}else{
    			btn_foto.setVisibility(View.VISIBLE);
    			btn_galery.setVisibility(View.VISIBLE);
    		}
    		mPictGrid.setAdapter(new ImageAdapter(mContext));
    		selectRL.setVisibility(View.VISIBLE);
    	}
    	if(type==3){
    		gameRL.setVisibility(View.VISIBLE);
    	}
    }
    
    public void onBackPressed() {
		// Checks the screens in order and acts on the first one visible; from the grid, wallpaper
		// mode returns to the main menu because it never went through the type screen.
		if(mainRL.getVisibility()==View.VISIBLE)
			super.onBackPressed();
		else if(typeRL.getVisibility()==View.VISIBLE)
			SetVisibility(0);
		else if(selectRL.getVisibility()==View.VISIBLE){
	    	if(set_wallpaper)
	    		SetVisibility(0);
	    	else
	    		SetVisibility(1);
	    }else if(gameRL.getVisibility()==View.VISIBLE)
			BackPressedDialog();
		else
			super.onBackPressed();
	}
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// The grid adapter may have been cleared before another activity started, so the
    	// thumbnails are rebuilt on return.
    	mPictGrid.setAdapter(new ImageAdapter(this));
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
		// Wallpaper mode asks for confirmation; position is final so the dialog listener can use
		// it later.
		if(set_wallpaper){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setMessage(getString(R.string.set_wallpaper))
	    	.setCancelable(false)
	    	.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			try {
	    				InputStream is = mContext.getAssets().open("img/"+pzNames.get(position));
	    		        getApplicationContext().setWallpaper(is);
	    		        is.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}	
	    			dialog.cancel();
	    			SetVisibility(0);
	    	   }
	       });
	    	builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    			dialog.cancel();
	    		}
	    	});
	    	
	    	AlertDialog showDialog = builder.create();
	    	showDialog.show();
		}else{
			// Drops the thumbnails and asks for garbage collection before a full-size bitmap is
			// decoded.
			mPictGrid.setAdapter(null);
			System.gc();
			mView.Clear();
			
			try {
				InputStream is = mContext.getAssets().open("img/"+pzNames.get(position));
				Bitmap getBMP = BitmapFactory.decodeStream(is);
				is.close();
				// Scales to mView.mHeight and keeps the aspect ratio: an 600x800 image with
				// mHeight 400 gives width 400*600/800 = 300, so 300x400. Multiplying before
				// dividing keeps integer precision, and createScaledBitmap rejects a zero height.
				mView.mainBMP = Bitmap.createScaledBitmap(getBMP,mView.mHeight*getBMP.getWidth()/getBMP.getHeight(),mView.mHeight,true);
				// The mask refers to the same bitmap as the main image.
				mView.maskBMP = mView.mainBMP;
				getBMP.recycle();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// OpenFigure runs on the view's thread one second later, after SetVisibility(3) below
			// has shown the game screen.
			mView.postDelayed(new Runnable() {
		         public void run() {
		             mView.OpenFigure();
		         }
			}, 1000);
			
			SetVisibility(3);
			mView.invalidate();
		}
	}
	
	/**
	 * Stores the type in the activity and in the view, then opens the grid screen.
	 */
	void setPZtype(int type){
		puzzle_type = type;
		mView.pztype = type;
		SetVisibility(2);
		mPictGrid.setAdapter(new ImageAdapter(this));
	}
	
	@Override
	public void onClick(View v) {
		// Independent ifs; a view can match at most one button.
		if(v==btn_start) {
			set_wallpaper = false;
			mainRL.setVisibility(View.GONE);
	        typeRL.setVisibility(View.VISIBLE);
		}
		if(v==btn_options){
			Intent myIntent = new Intent(this, PreferencesActivity.class);
			startActivity(myIntent);
		}
		if(v==btn_rate){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_link))));
		}
		if(v==btn_set) {
			set_wallpaper = true;
			SetVisibility(2);
			mPictGrid.setAdapter(new ImageAdapter(this));
		}
		if(v==btn_more) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_link))));
		}
		if(v==btn_tw) {
			// Opens a share page in the browser, with text and link taken from string resources.
			String url_tw = "https://twitter.com/share?text="+getString(R.string.tw_str)+"&url="+getString(R.string.tw_rate_link);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_tw)));
		}
		
		// Buttons t1 to t8 map to puzzle types 0 to 7.
		if(v==btn_t1)
			setPZtype(0);
		if(v==btn_t2)
			setPZtype(1);
		if(v==btn_t3)
			setPZtype(2);
		if(v==btn_t4)
			setPZtype(3);
		if(v==btn_t5)
			setPZtype(4);
		if(v==btn_t6)
			setPZtype(5);
		if(v==btn_t7)
			setPZtype(6);
		if(v==btn_t8)
			setPZtype(7);
		
		if(v==btn_foto){
			// Frees the thumbnails while the camera app runs; onActivityResult or onRestart
			// rebuilds them.
			mPictGrid.setAdapter(null);
			System.gc();
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		}
		
		if(v==btn_galery){
			mPictGrid.setAdapter(null);
			System.gc();
			Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
		}
	}
	
	/**
	 * On success both sources load the bitmap the same way onItemClick does; on cancel the grid
	 * adapter is restored because it was cleared before launch. Other request codes go to the
	 * superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if (requestCode == CAMERA_REQUEST) {
			if (resultCode == RESULT_OK) {
				// Without an output location, the camera returns a small bitmap in the "data"
				// extra.
				Bitmap getBMP = (Bitmap) data.getExtras().get("data");
				if(getBMP!=null){
					mView.Clear();
					mView.mainBMP = Bitmap.createScaledBitmap(getBMP,mView.mHeight*getBMP.getWidth()/getBMP.getHeight(),mView.mHeight,true);
					mView.maskBMP = mView.mainBMP;
					getBMP.recycle();
					
					mView.postDelayed(new Runnable() {
				         public void run() {
				             mView.OpenFigure();
				         }
					}, 1000);
					SetVisibility(3);
				}
			}else
				mPictGrid.setAdapter(new ImageAdapter(this));
		}else if (requestCode == ACTIVITY_SELECT_IMAGE) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
		        // Resolves the picked content URI to a file path through the MediaStore DATA
		        // column, then decodes that file.
		        String[] filePathColumn = {MediaStore.Images.Media.DATA};
		        
		        Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		        cursor.moveToFirst();
		        
		        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		        String filePath = cursor.getString(columnIndex);
		        cursor.close();
		        
		        Bitmap getBMP = BitmapFactory.decodeFile(filePath);
		        // If the file cannot be decoded, the screen stays as it is.
		        if(getBMP!=null){
		        	mView.Clear();
					mView.mainBMP = Bitmap.createScaledBitmap(getBMP,mView.mHeight*getBMP.getWidth()/getBMP.getHeight(),mView.mHeight,true);
					mView.maskBMP = mView.mainBMP;
					getBMP.recycle();
					
					mView.postDelayed(new Runnable() {
				         public void run() {
				             mView.OpenFigure();
				         }
					}, 1000);
					SetVisibility(3);
		        }
			}else
				mPictGrid.setAdapter(new ImageAdapter(this));
		}else
			super.onActivityResult(requestCode, resultCode, data);
	}
	    
	/**
	 * Shown only from the game screen: yes clears the view and returns to the grid, no leaves the
	 * game running.
	 */
	public void BackPressedDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(getString(R.string.finish1))
    	.setCancelable(false)
    	.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			SetVisibility(2);
    			mView.Clear();
    			Log.i("BLYAAA","BLYAAAAAAAA");
    			dialog.cancel();
    	   }
       });
    	builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.cancel();
    		}
    	});
    	
    	AlertDialog showDialog = builder.create();
    	showDialog.show();
	}
	
	public void RateDialog(){
        // Counts launches in preferences and commits synchronously; launches 30, 60 and so on open
        // RateActivity unless the util.key_never flag is set. Example: stored 29 becomes 30, and
        // 30 % 30 == 0, so it shows.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int start_cnt = mPreferences.getInt(util.key_start_cnt, 0);
        
        start_cnt++;
        
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(util.key_start_cnt, start_cnt);
        editor.commit();
        
        if(start_cnt%30==0){
        	boolean neveranymore = mPreferences.getBoolean(util.key_never, false);
        	if(!neveranymore){
        		Intent rateIntent;
            	rateIntent = new Intent(this, RateActivity.class);
    			startActivity(rateIntent);
        	}
        }
	}
	
	/**
	 * One square cell per pzNames entry; getItem and getItemId return placeholders because the
	 * click handler works from position alone. Each adapter owns its own ImageDownloader.
	 */
	public class ImageAdapter extends BaseAdapter {

		private final ImageDownloader imageDownloader;

		public ImageAdapter(Context context) {
			imageDownloader = new ImageDownloader(StartActivity.this);
		}

		public int getCount() {
			return pzNames.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Reuses a recycled cell when the grid offers one.
			if (convertView == null) {
				imageView = new ImageView(parent.getContext());
			} else {
				imageView = (ImageView) convertView;
			}
			
			// Four columns: grid width minus 60dp of margins, divided by 4. At 1.5 density, a
			// 720px grid gives (720-90)/4 = 157px, written to util.SAMPLE_SIZE on every call.
			util.SAMPLE_SIZE = (int) ((mPictGrid.getWidth()-util.convertDpToPixel(60))/4);
			imageView.setLayoutParams(new GridView.LayoutParams(util.SAMPLE_SIZE, util.SAMPLE_SIZE));
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setPadding(5, 5, 5, 5);
			
			// Loads the thumbnail for this asset name into the cell.
			imageDownloader.download(pzNames.get(position), imageView);
			return imageView;
		}

		public ImageDownloader getImageDownloader() {
			return imageDownloader;
		}

	}

	@Override
	public void onFinish() {
		SetVisibility(2);
	}
	
	@Override
	public void onTouch() {	}

	void AdsenceADD(){
        // A 320x50 banner, keyed by util.adKEY, is requested before it is attached, then pinned
        // bottom-left on the game screen only.
        AdView adView = new AdView(this, new AdSize(320, 50), util.adKEY );
        AdRequest request = new AdRequest();
        adView.loadAd(request);

        RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams ( (int) util.convertDpToPixel(320), (int) util.convertDpToPixel(50) );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        gameRL.addView(adView,layoutParams);
	}
}
