/*
 * Turns a full bitmap into a drag-and-drop jigsaw. OpenFigure loads an SVG mask asset, fits its
 * outlines to the picture with SetPicture and draws them into maskBMP. It then cuts one piece
 * bitmap per outline and scatters the pieces with SetPuzzlePieces. Each Shape's pID holds its
 * state: -1 loose, a pointer id while held, -2 once snapped home. figures_pos keeps the stacking
 * order that onDraw paints and onTouchEvent searches. mainBMP and pztype must be set before
 * OpenFigure runs, and Clear resets everything for the next puzzle.
 */
package com.beldalix.barbie;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

class MainView extends View {

	/**
	 * Shared by every draw in onDraw; the help overlay lowers its alpha, so each frame starts by
	 * restoring 255.
	 */
	Paint mPaint = new Paint();

	/**
	 * Snap distance in pixels; OpenFigure recomputes it from the "help_connect" preference.
	 */
	int delta_stop = 15;
	
	public int mWidth = 0;
	public int mHeight = 0;
	
	/**
	 * mainBMP is the whole picture; maskBMP has the same size and holds only the piece outlines.
	 */
	public Bitmap mainBMP,maskBMP;

	public ArrayList<Shape> figures = new ArrayList<Shape>();
	
	/**
	 * Indexes into figures in stacking order: position 0 is the topmost piece, drawn last and
	 * hit-tested first.
	 */
	public ArrayList<Integer> figures_pos = new ArrayList<Integer>();	

	DisplayMetrics metrics;
	
	float Scale = 1000;
	
	boolean loadingFG = false;
	
	Context mainContext;
	
	Vibrator vibe;
	
	SoundPool soundPool;
	
	public SharedPreferences mPreferences;
	
	/**
	 * puzzle_finish is set once every piece has pID -2; start_fg is true from Clear until
	 * OpenFigure runs; show_help_fg is true while a finger rests on the help button.
	 */
	boolean puzzle_finish,start_fg,show_help_fg;
	
	/**
	 * Chooses the mask grid in OpenFigure: 0 to 6 map to listed sizes, any other value to 10x10.
	 */
	int pztype;
	
	String pzname;
	
	public MainView(Context context) {
		super(context);
		mainContext = context;
		metrics = getResources().getDisplayMetrics();
		mWidth = metrics.widthPixels;
		// Usable height excludes 52dp; it limits dragging and sets the middle row of the scatter
		// grid.
		mHeight = (int)(metrics.heightPixels-util.convertDpToPixel(52f));
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		vibe = (Vibrator) mainContext.getSystemService(Context.VIBRATOR_SERVICE);
		// The later play calls use sound IDs 1 and 2, matching the load order of position and done
		// below.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.load(mainContext, R.raw.position, 1);
		soundPool.load(mainContext, R.raw.done, 1);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mainContext);
		// The help button is scaled to a 48dp square and drawn in the top-right corner.
		bmp_help_size = (int)util.convertDpToPixel(48f);
		InputStream helpStream = mainContext.getResources().openRawResource(R.drawable.help);
		bmp_btn_help = BitmapFactory.decodeStream(helpStream);
		bmp_btn_help = Bitmap.createScaledBitmap(bmp_btn_help, bmp_help_size, bmp_help_size, true);
	}

	onStateChangeListener mStateChangeListener;
	
	void SetStateChangeListener(onStateChangeListener inListener) {
        mStateChangeListener = inListener;
    }
	
	void Clear()
	{
		puzzle_finish = false;
		// With start_fg set, onDraw shows the untouched picture as soon as mainBMP is assigned
		// again.
		start_fg = true;
		mainBMP = null;
		maskBMP = null;
		figures.clear();
		figures_pos.clear();
		System.gc();
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
			mPaint.setAlpha(255);
			// Three modes: intro shows the whole picture, finished shows it again, otherwise the
			// board with pieces is drawn.
			if(start_fg&&mainBMP!=null){
				canvas.drawBitmap(mainBMP, 0, 0, mPaint);
			}else if(puzzle_finish){
				if(mainBMP!=null)canvas.drawBitmap(mainBMP, 0,0, mPaint);
			}else{
				// A grey rectangle covering the picture area forms the board under the pieces.
				if(maskBMP!=null){
					mPaint.setColor(Color.parseColor("#999999"));
					canvas.drawRect(0, 0, maskBMP.getWidth(), maskBMP.getHeight(), mPaint);
				}
				//show back image
				if(show_help_fg&&mainBMP!=null){
					mPaint.setAlpha(80);
					canvas.drawBitmap(mainBMP, 0,0, mPaint); //show background image
					mPaint.setAlpha(255);
				}
				//show borders
				if(maskBMP!=null)if(mPreferences.getBoolean("display_borders", true)){
					canvas.drawBitmap(maskBMP, 0,0, mPaint);
				}
				// Placed pieces are painted in a first pass so that loose pieces always cover
				// them; both passes run from the back of figures_pos, so index 0 is painted last
				// and ends up on top.
				if(figures_pos.size()>0){
					for(int i = figures_pos.size()-1;i>=0;--i){
						Shape curS = figures.get(figures_pos.get(i));
						if(curS.pID!=-2){continue;}	//skip pieces not yet placed
						if(curS.mainBMP!=null)canvas.drawBitmap(curS.mainBMP, curS.stopX,curS.stopY, mPaint);
					}
					for(int i = figures_pos.size()-1;i>=0;--i){
						Shape curS = figures.get(figures_pos.get(i));
						if(curS.pID==-2){continue;}	//skip placed pieces
						if(curS.mainBMP!=null)canvas.drawBitmap(curS.mainBMP, curS.x,curS.y, mPaint);
					}
				}
				if (bmp_btn_help!=null)canvas.drawBitmap(bmp_btn_help, mWidth - bmp_help_size, 0, mPaint);
			}
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Returns every piece held by pointer cID to the loose state (-1).
	 */
	public void ResetShapeID(int cID)	
	{
		for(int i=0;i<figures.size();++i){
			Shape cFig = figures.get(i);	
			if(cFig.pID==cID){figures.get(i).pID = -1;}
		}
	}
	
	//return 0 - no touch
	//return 1 - inside bounding box on a transparent pixel
	//return 2 - full touch
	public int PointInRect(Shape inShape, int x, int y)
	{
		// The bounds test uses strict inequalities, so the edge is excluded. Example: a shape at
		// x=100 with width 50 gives 0 for x=100 and checks local pixel 20 for x=120. Any pixel
		// value other than 0 counts as opaque.
		int result = 0;
		if ((x > inShape.x) && (y > inShape.y) && (x < inShape.x + inShape.width) && (y < inShape.y + inShape.height)){
			result = 1;
			int col = inShape.mainBMP.getPixel(x - inShape.x, y - inShape.y);
			if((col!=0))result = 2;
		}
		return result;
	}
	int bm_height;
	int bm_width;
	int bmp_help_size;
	Bitmap bmp_btn_help;
	/**
	 * A down event picks up a piece, an up event releases it, and a move event drags each held
	 * piece and snaps it home when it is close enough.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		int id = event.getPointerId(index); 
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
			mStateChangeListener.onTouch();					
			if(puzzle_finish&&mStateChangeListener!=null){
				mStateChangeListener.onFinish();
				Clear();
			}
			int curX = (int) event.getX(index);
			int curY = (int) event.getY(index);
			//find help
			if((curX>mWidth- bmp_help_size)&&(curY<bmp_help_size)){show_help_fg = true;invalidate();}
			//find topmost piece with an opaque pixel under the touch
			for (int i = 0; i < figures_pos.size(); i++) {
				int pos = figures_pos.get(i);
				Shape nFg = figures.get(pos);
				if(nFg.pID!=-1){continue;}	//skip held or placed pieces
				int val = PointInRect(nFg, curX, curY);
				if (val==2) {
					nFg.pID = id;
					nFg.dx = curX - nFg.x;
					nFg.dy = curY - nFg.y;
					// Moving the index to position 0 brings the grabbed piece to the top of the
					// stack.
					figures_pos.remove(i);
					figures_pos.add(0, pos);
					invalidate();
					return true;
				}
			}
			//find first picture on bounding
			for (int i = 0; i < figures_pos.size(); i++) {
				int pos = figures_pos.get(i);
				Shape nFg = figures.get(pos);
				if(nFg.pID!=-1){continue;}	//skip held or placed pieces
				int val = PointInRect(nFg, curX, curY);
				if (val==1) {
					nFg.pID = id;
					nFg.dx = curX - nFg.x;
					nFg.dy = curY - nFg.y;
					figures_pos.remove(i);
					figures_pos.add(0, pos);
					invalidate();
					return true;
				}
			}
		}
		// release the piece held by this pointer
		if (action == MotionEvent.ACTION_POINTER_UP|| action == MotionEvent.ACTION_UP) {
			// Lifting any finger hides the help overlay and frees the piece that pointer held.
			show_help_fg = false;
			int i;
			for(i=0;i<figures.size();++i){
				Shape cFig = figures.get(i);	
				if(cFig.pID==id)break;
			}
			ResetShapeID(id);
			invalidate();
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE){
			boolean repaint_fg = false;
			int max = event.getPointerCount();
			for (int i = 0; i < max; i++) {
				int cID = event.getPointerId(i);
				for(int j=0;j<figures.size();++j){
					Shape cFig = figures.get(j);	
					if(cFig.pID==cID){//find piece
						// The piece keeps the same offset from the finger that it had when it was
						// grabbed.
						int newX = (int) (event.getX(i) - cFig.dx);
						int newY = (int) (event.getY(i) - cFig.dy);
						// Both axes must be strictly within delta_stop of home. Example: with
						// delta_stop 15 and stopX 200, newX 214 snaps but 215 does not.
						if(Math.abs(newX - cFig.stopX) < delta_stop){//check pieces connection
							if(Math.abs(newY - cFig.stopY) < delta_stop){
								cFig.pID = -2;//piece finished
								//Check puzzle
								puzzle_finish = true;
								// The puzzle is finished only when no piece is left with pID other
								// than -2.
								for(int l = 0;l<figures.size();++l){
									if(figures.get(l).pID!=-2){puzzle_finish = false;break;}
								}
								if(puzzle_finish){
									Toast.makeText(getContext(), R.string.end_puzzle_str,Toast.LENGTH_LONG).show();
									if(mPreferences.getBoolean("play_snd", true))soundPool.play(2, 1, 1, 0, 0, 1);
									if(mPreferences.getBoolean("vibrate", true))vibe.vibrate(200);
									invalidate();
									return true;
								}
								if(mPreferences.getBoolean("play_snd", true))soundPool.play(1, 1, 1, 0, 0, 1);
								if(mPreferences.getBoolean("vibrate", true))vibe.vibrate(50);
								invalidate();
								// A snapped piece no longer matches cID, so the scan moves on
								// without moving it.
								continue;
							}
						}
						// Each axis is updated only inside [-100, limit-50); otherwise it keeps
						// its old value. Example: with mWidth 720, newX 669 is accepted and 680 is
						// ignored.
						if(newX >= -100){
							if(newX < (mWidth - 50)){
								cFig.x = newX;
							}
						}
						if(newY >= -100){
							if(newY < (mHeight-50)){
								cFig.y = newY;
							}
						}
						repaint_fg = true;
						continue;
					}
				}
			}
			if(repaint_fg)invalidate();
		}
		return true;
	}
	
	/**
	 * Centers the piece on one of nine points of a 3x3 grid around the middle of the strip right
	 * of the picture; case 8 keeps the center point. Example: mWidth 1080 and bm_w 600 give
	 * columns at 600, 840 and 1080. If the piece fits in the free screen area, a random top-left
	 * corner inside it replaces that point.
	 */
	private void SetPuzzlePieces(Shape shape,int bm_w, int bm_h){
		Random rn = new Random();
		//find position offset
		int x = bm_w+(mWidth-bm_w)/2;
		int y = mHeight/2; 
		int shiftx = (mWidth-bm_w)/2; 
		int shifty = mHeight/4; 
		switch(rn.nextInt(9)){
		case 0:
			x-=shiftx;
			y-=shifty;
			break;
		case 1:
			y-=shifty;
			break;
		case 2:
			x+=shiftx;
			y-=shifty;
			break;
		case 3:
			x-=shiftx;
			break;
		case 4:
			x+=shiftx;
			break;
		case 5:
			x-=shiftx;		
			y+=shifty;
			break;
		case 6:
			y+=shifty;
			break;
		case 7:
			x+=shiftx;		
			y+=shifty;
			break;
		}

		shape.x = x - shape.width/2;
		shape.y = y - shape.height/2;
		x = metrics.widthPixels - bm_w - shape.width;
		y = metrics.heightPixels  - shape.height;
		if((x>0)&&(y>0)){ 
			shape.x = bm_w+rn.nextInt(x);
			shape.y = rn.nextInt(y);
		}
	}
	
	/**
	 * Any exception while building pieces is swallowed, and the board is still shown afterwards.
	 */
	public void OpenFigure() {
		ArrayList<drawElement> shape = new ArrayList<drawElement>();
		if(mainBMP!=null)try{
			int help_connect = mPreferences.getInt("help_connect", 90);
			//set snapping distance for placing pieces
			delta_stop = (int)util.convertDpToPixel(105-help_connect);			
			Random rn = new Random();
			// rnd starts as the number of mask variants (4 for pztype 0 to 3, otherwise 2) and
			// then becomes a random variant number from 1 to that count.
			int rnd = 2;
			int mainW = mainBMP.getWidth();
			int mainH = mainBMP.getHeight();
			maskBMP = Bitmap.createBitmap(mainW,mainH, Bitmap.Config.ARGB_8888);
			String type = "";
			switch(pztype){
			case 0:		
				rnd=4;
				type = "2x3";
				break;
			case 1:		
				rnd=4;
				type = "3x4";
				break;
			case 2:		
				rnd=4;
				type = "4x5";
				break;
			case 3:		
				rnd=4;
				type = "5x6";
				break;
			case 4:		
				type = "7x6";
				break;
			case 5:		
				type = "8x6";
				break;
			case 6:		
				type = "9x6";
				break;
			default:
				type = "10x10";
				break;
			}
			rnd = rn.nextInt(rnd)+1;
			String mask_name = "mask/msk_"+type+"_"+rnd+".svg";
			shape.clear();
			new SVGParser(mainContext.getAssets(), mask_name, shape);
			SetPicture(shape, mainW, mainH, 0);
			// Fills are made transparent; DrawOnBuffer sets a grey stroke, so maskBMP shows only
			// the outlines.
			for(int i=0;i<shape.size();++i){shape.get(i).color = Color.TRANSPARENT;}
			DrawOnBuffer(maskBMP, shape);
			Matrix mx = new Matrix();
			//paint for picture elements
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(util.convertDpToPixel(2));
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);			
			//paint for shadow
			paint.setShadowLayer(util.convertDpToPixel(1), util.convertDpToPixel(2), util.convertDpToPixel(2), Color.BLACK);
			
			figures.clear();
			figures_pos.clear();
			for(int i = 0;i<shape.size();++i){
				drawElement el = shape.get(i);
				RectF rcf = new RectF();
				el.path.computeBounds(rcf, true);				
				figures_pos.add(i);
				figures.add(new Shape(0,0,0,0,0));
				Shape piece = figures.get(i);
				piece.pID = -1;
				// The top-left corner of the outline's bounds is the piece's home position for
				// snapping.
				piece.stopX = (int)rcf.left;
				piece.stopY = (int)rcf.top;				
				// The piece bitmap is 5px larger than the bounds in each direction.
				int w = (int) (rcf.right-rcf.left)+5;
				int h = (int) (rcf.bottom-rcf.top)+5;
				piece.width = w;
				piece.height = h;
				piece.mainBMP = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
				Bitmap editBM = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas();
				Rect rc_bm = new Rect((int)rcf.left, (int)rcf.top,(int)rcf.right,(int)rcf.bottom);
				canvas.setBitmap(editBM);
				// Copies the picture region under the outline; the shader then fills the outline
				// with those pixels.
				canvas.drawBitmap(mainBMP, rc_bm, new Rect(0,0,editBM.getWidth(),editBM.getHeight()), null);
				Shader sh = new BitmapShader(editBM, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);				
				//move piece outline to the origin of its bitmap
				el.path.computeBounds(rcf, true);
				// Moves the outline so its bounds start at (1,1) inside the piece bitmap.
				mx.setTranslate(-rcf.left+1, -rcf.top+1);
				el.path.transform(mx);
				paint.setColor(Color.BLACK);
				paint.setShader(sh);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				Canvas canvas1 = new Canvas();
				canvas1.setBitmap(figures.get(i).mainBMP);
				el.path.setFillType(Path.FillType.WINDING);
				canvas1.drawPath(el.path,paint);
				SetPuzzlePieces(figures.get(i),mainW,mainH);
				// The pixels are already drawn into the piece bitmap, so the temporary copy is
				// released.
				editBM.recycle();
			}
		}
		catch(Exception e){}
		// Cleared even after a failure, so onDraw leaves the intro mode.
		start_fg = false;
		invalidate();
		System.gc();
	}

	/**
	 * Builds the integer union of all path bounds, each edge cut toward zero. It starts from an
	 * inverted rectangle so the first path sets every side; an empty list returns that inverted
	 * rectangle.
	 */
	public Rect getBounds(ArrayList<drawElement> shape)
	{
		RectF rcf = new RectF();
		Rect rc = new Rect(10000,10000,-10000,-10000);					
		for (int i = 0; i < shape.size(); i++) {
			drawElement el = shape.get(i);
			el.path.computeBounds(rcf, true);
			int s = (int) (rcf.left);						
			if(s<rc.left)rc.left = s;
			if(s>rc.right)rc.right = s;
			s = (int) (rcf.right);						
			if(s<rc.left)rc.left = s;
			if(s>rc.right)rc.right = s;
			s = (int) (rcf.top);
			if(s<rc.top)rc.top = s;
			if(s>rc.bottom)rc.bottom = s;
			s = (int) (rcf.bottom);						
			if(s<rc.top)rc.top = s;
			if(s>rc.bottom)rc.bottom = s;	
		}				
		return rc;
	}	
	
	/**
	 * With 50% chance rotates all outlines 180 degrees about the origin, then shifts them to start
	 * at (1,1) and scales them to the bitmap. Example: outlines spanning 498 units give a width of
	 * 500, and a 1000px bitmap gives a scale of 2.
	 */
	private void SetPicture(ArrayList<drawElement> shape, int bmW, int bmH,float sc)
	{
		Matrix mx = new Matrix();
		Random rn = new Random();
		//rotate on 180 degree
		if((rn.nextInt(100)<50)){
			mx.setRotate(180);
			for(int i=0;i<shape.size();++i){
				drawElement el = shape.get(i);
				el.path.transform(mx);
			}
		}
		mx.reset();
		Rect rc = getBounds(shape);
		//move to zero
		if((rc.left!=0)||(rc.top!=0)){
			mx.setTranslate(-rc.left+1,-rc.top+1);
			for(int i=0;i<shape.size();++i){
				drawElement el = shape.get(i);
				el.path.transform(mx);
			}							
		}
		mx.reset();
		rc = getBounds(shape);
		int bm_width = Math.abs(rc.right-rc.left)+2;
		int bm_height = Math.abs(rc.bottom-rc.top)+2;
		float scw = (float)bmW / (float)bm_width;
		float sch = (float)bmH / (float)bm_height;
		mx.setScale(scw, sch);
		for(int i=0;i<shape.size();++i){
			drawElement el = shape.get(i);
			el.path.transform(mx);
		}
	}

	/**
	 * Does nothing for a null bitmap; every element is given a 1dp grey stroke before it is drawn.
	 */
	void DrawOnBuffer(Bitmap bmp,ArrayList<drawElement> shape)
	{
		if(bmp!=null){
			Canvas canvas = new Canvas();
			canvas.setBitmap(bmp);
			canvas.drawColor(Color.TRANSPARENT);
			for (int i = 0; i < shape.size(); i++) {
				drawElement el = shape.get(i);
				el.paint.setStrokeWidth(util.convertDpToPixel(1));
				el.stroke_color = 0xFF666666;
				el.draw(canvas);
			}
		}
	}
	
}
