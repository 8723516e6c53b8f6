/*
 * Main screen that collects two names and two zodiac signs and produces a compatibility percentage
 * with a matching text. onCreate reads every result text for the device language from raw
 * resources into results, keyed by percentage. It then wires the buttons and starts three
 * flying-heart animations. The result button checks that all four inputs are set, then rolls or
 * reuses a cached percentage and picks a text with the names filled in. It passes both to Result
 * through static fields and opens that screen, either directly or after an interstitial closes.
 * Names and signs sit in static fields, so they outlive this activity instance.
 */
package com.att.friendshiptester.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.att.friendshiptester.Att_Animation;
import com.att.friendshiptester.R;
import com.att.friendshiptester.billing.GoProActivity;
import com.att.friendshiptester.objects.ATT_Constants;
import com.att.friendshiptester.objects.FTResult;
import com.att.friendshiptester.objects.FlyingHeartHandler;
import com.att.friendshiptester.objects.Gender;
import com.att.friendshiptester.objects.NameDialog;
import com.att.friendshiptester.objects.PointAndDuration;
import com.att.friendshiptester.objects.ResourcePair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MainActivity_FT extends InterStitialActivity {
	
	/**
	 * Candidate screen backgrounds; changeBGPicture picks one at random on create and on every
	 * resume.
	 */
	static final int[] RESULTBACKGROUNDS = { 
		R.drawable.bg1, R.drawable.bg2,R.drawable.bg3, 
		R.drawable.bg4, R.drawable.bg5,R.drawable.bg6
	 };
		
	/**
	 * Backgrounds listed here get white text through goBlack; any other pick gets black text
	 * through goWhite.
	 */
	static final Set<Integer> black = new HashSet<Integer>();
	/**
	 * Percentage to every result text loaded for that percentage; filled once in onCreate and only
	 * read afterwards by getResult.
	 */
	Map<Integer, LinkedList<String>> results;
	/**
	 * Localized label with the total number of loaded texts, computed in onCreate.
	 */
	public static String stats = null;
	/**
	 * An empty string means "not set yet"; dataMissing and the button-styling checks rely on that
	 * rather than on null.
	 */
	public static String boyname = "";
	public static String girlname = "";
	public static String maleZodiacSignset = "";
	public static String femaleZodiacSignset = "";
	private Button but_ZS_Boy;
	private Button but_ZS_Girl;
	private ImageView flyingheart1;
	private ImageView flyingheart2;
	private ImageView flyingheart3;
	/**
	 * Target point and duration of the heart's current flight; the worker thread reads it after
	 * sleeping to report where the heart ended.
	 */
	private PointAndDuration p1;
	private PointAndDuration p2;
	private PointAndDuration p3;
	private FlyingHeartHandler mHandler;
	/**
	 * Per-instance cache from getHashCodesAsString to the percentage and text already shown, so
	 * identical inputs give identical results.
	 */
	private Map<String, FTResult> cachedResults;
	Button guyButton;
	Button girlButton;
	/**
	 * Two-letter language code; only "de" switches texts, labels and possessives to German, and
	 * every other language uses English.
	 */
	String locale;


	
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	
		prepareAdMobBanner();
		
		// The locale must be known before readAllRes runs, because it chooses which language
		// prefix to keep.
		locale = getResources().getConfiguration().locale.getLanguage();
		results = new HashMap<Integer, LinkedList<String>>();
		loadInterstitial();
		changeBGPicture();
		flyingheart1 = (ImageView) findViewById(R.id.flyingHeart1);
		flyingheart2 = (ImageView) findViewById(R.id.flyingHeart2);
		flyingheart3 = (ImageView) findViewById(R.id.flyingHeart3);
		
		cachedResults = new HashMap<String, FTResult>();
		setTitle();
		 // Reflects over the generated raw-resource class to find the result files instead of
		 // listing them by hand.
		 LinkedList<ResourcePair>resultFiles = getResourceByName(R.raw.class);      
	
		readAllRes(resultFiles);
		int i = 0;
		mHandler = new FlyingHeartHandler(this);

		// Sums the list sizes to count every loaded text; for example 101 percentages with 3 texts
		// each give 303.
		for(Integer key : results.keySet()){
			i = i + results.get(key).size();
		}
		
		if(locale.equals("de")){
			stats = "Mögliche Ausgänge: " + i;
		}else{
			stats = "Possible Outcomes: " + i;

		}
		
	
		String maleName = null;
		String femaleName = null;
		// Names passed in the intent override the stored static names; a missing extra leaves the
		// previous value in place.
		if(getIntent().getExtras()!=null){
			maleName = getIntent().getExtras().getString(ATT_Constants.KEY_MALENAME);
			femaleName = getIntent().getExtras().getString(ATT_Constants.KEY_FEMALENAME);
		}
		
		if(maleName != null){
			boyname = maleName;
		}
		if(femaleName !=null){
			girlname = femaleName;
		}	

		
		but_ZS_Boy = (Button) findViewById(R.id.but_SignMale);
		// A sign chosen earlier, even by a previous instance, is shown as a green frame straight
		// away.
		if(!maleZodiacSignset.equals("")){
			but_ZS_Boy.setBackgroundResource(R.drawable.button_greenframe_male);
		}
		
		but_ZS_Boy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The target screen's gender is set statically before launch, so it must be
				// assigned before startActivity.
				ZodiacSignChoser.gender=Gender.MALE;
				Intent in = new Intent(MainActivity_FT.this, ZodiacSignChoser.class);
				startActivity(in);	
				overridePendingTransition(R.anim.rightin, R.anim.leftout);
		
			}
		});
		
		
		 but_ZS_Girl = (Button) findViewById(R.id.but_SignFemale);
		 if(!femaleZodiacSignset.equals("")){
				but_ZS_Girl.setBackgroundResource(R.drawable.button_greenframe_female);
			}
		 
		 but_ZS_Girl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ZodiacSignChoser.gender=Gender.FEMALE;
				Intent in = new Intent(MainActivity_FT.this, ZodiacSignChoser.class);
				startActivity(in);
				overridePendingTransition(R.anim.rightin, R.anim.leftout);
		
			}
		});
		 
		 Button aboutButton = (Button) findViewById(R.id.about_button);
		 aboutButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent in = new Intent(MainActivity_FT.this, ActAbout.class);
					startActivity(in);
					overridePendingTransition(R.anim.rightin, R.anim.leftout);
					
				}
			});
		 
		 
	       // Button for Result Screen
			 Button but = (Button) findViewById(R.id.GetResult);
			 but.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				
					// Builds one line per missing input, so with both signs missing the alert
					// shows two lines.
					if(dataMissing()){
						String whatsmissing = "";
						if(maleZodiacSignset.equals("")){
							whatsmissing = whatsmissing + getString(R.string.zodiac)+ " " + "(" + getString(R.string.guy)+ ") " + getString(R.string.isMissing) + "\n";
						}
						if(femaleZodiacSignset.equals("")){
							whatsmissing = whatsmissing +  getString(R.string.zodiac)+ " " + "(" + getString(R.string.girl)+ ") " + getString(R.string.isMissing) + "\n" ;
						}
						
						if(boyname.equals("")){
							whatsmissing = whatsmissing + getString(R.string.name) + " (" + getString(R.string.guy)+ ") " + getString(R.string.isMissing) + "\n";
						}
						
						if(girlname.equals("")){
							whatsmissing = whatsmissing + getString(R.string.name)+ " " + "(" + getString(R.string.girl)+ ") " + getString(R.string.isMissing) + "\n";
						}
						
						showAlert(getString(R.string.error),whatsmissing );
					}else{
						// The cache key joins the four hash codes with spaces. The same names and
						// signs therefore show the same percentage and text again for as long as
						// this activity instance keeps cachedResults.
						String hashes = getHashCodesAsString();
						
						FTResult cachedResult = cachedResults.get(hashes);
						int res = 0;
						String text = "";
						
						// Cache miss: roll a percentage, pick its text and remember both under the
						// current input key.
						if(cachedResult == null){
							res = generateResult();
							text = getResult(res);
							cachedResults.put(hashes, new FTResult(res, text));

						}else{
							res = cachedResult.getPercent();
							text = cachedResult.getText();
						}
						
						// Result receives its data through static fields, so these must be set
						// before either path below starts the Result screen.
						Result.resultInt = res;
						Result.resultText = text;
						
			
						// When an interstitial is ready, navigation waits for adClosed; otherwise
						// the result screen opens right away.
						if(interstitialRdy){
							showInterstitial();
						}else{
							goToResultScreen();
						}	
						
							
					}
				}
			});

			// Buttons for name setting
			guyButton = (Button) findViewById(R.id.but_NameMale);
			// An empty name keeps the layout's default label and frame.
			if (boyname.equals(""))
			{
				
			} else {
				guyButton.setText(boyname);
				guyButton.setBackgroundResource(R.drawable.button_greenframe_male);
			}
			
			guyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getNameDialog(Gender.MALE);
					
				}
			});
			
			
			girlButton = (Button) findViewById(R.id.but_NameFemale);
			if (girlname.equals(""))
			{
				
			} else {
				girlButton.setText(girlname);
				girlButton.setBackgroundResource(R.drawable.button_greenframe_female);
			}
			
			girlButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getNameDialog(Gender.FEMALE);
				}
			});	
			
			Button hideAds = (Button) findViewById(R.id.button_hideAds);
			hideAds.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent in = new Intent(MainActivity_FT.this, GoProActivity.class);
					startActivity(in);
					overridePendingTransition(R.anim.rightin, R.anim.leftout);
				}
			});	
			
			// Each heart starts its first flight from the top-left corner.
			startAnimProcessP1(0,0);
			startAnimProcessP2(0,0);
			startAnimProcessP3(0,0);
	}
	
	/**
	 * Joins the four hash codes with spaces into the cache key; equal inputs always give equal
	 * keys.
	 */
	private String getHashCodesAsString(){
		return "" + boyname.hashCode() + " " + girlname.hashCode() + " "+ maleZodiacSignset.hashCode() + " " + femaleZodiacSignset.hashCode();
	}

	// low values get re-rolled so results lean towards higher percentages
	private int generateResult() {
		Random rand = new Random();
		// nextInt(101) yields 0 to 100 inclusive; the "- 0" and "+ 0" do not shift the range.
		int randomNum = rand.nextInt((100 - 0) + 1) + 0;

		// One re-roll for anything below 60, then a further re-roll if the value is below 20. For
		// example 45 re-rolls to 12, which re-rolls to 70. The final value can still be any number
		// from 0 to 100.
		if (randomNum < 60) {
			randomNum = rand.nextInt((100 - 0) + 1) + 0;
		}
		if (randomNum < 20) {
			randomNum = rand.nextInt((100 - 0) + 1) + 0;
		}
		return randomNum;
	}
	
	/**
	 * Picks a random text for the percentage and fills in the placeholders. Every value from 0 to
	 * 100 needs at least one loaded text, otherwise results.get returns null and size() fails.
	 */
	private String getResult(Integer value) {


		LinkedList<String> resLinkedList = results.get(value);
		String result;

		int size =resLinkedList.size();
		// With one text no random pick is needed; otherwise the index ranges from 0 to size minus
		// 1.
		if(size == 1){
			result = resLinkedList.getFirst();
		}else{
			Random rand = new Random();
			int randomNum = rand.nextInt((size - 0)) + 0;
			result = resLinkedList.get(randomNum);
		}
		
		// The "names" tokens take the possessive form and the plain "name" tokens take the bare
		// name; 1 stands for the male name and 2 for the female name.
		if (result.contains("names1")) {
			result = result.replace("names1", getNameWithSIfNecessary(boyname));
		}
		
		if (result.contains("name1")) {
			result = result.replace("name1", boyname);
		}
		
		if (result.contains("names2")) {
			result = result.replace("names2", getNameWithSIfNecessary(girlname));
		}
		
		if (result.contains("name2")) {
			result = result.replace("name2", girlname);
		}
        return result;
	}
	/**
	 * Builds a possessive. In English "James" becomes "James'" and "Tom" becomes "Tom's"; in
	 * German "Hans" stays unchanged and "Tom" becomes "Toms". Null or empty names are returned as
	 * given.
	 */
	private String getNameWithSIfNecessary(String name){
		String result = name;
		if(name !=null && name.length()!= 0){
		char lastChar = name.charAt(name.length()-1);
		if(lastChar == 's'){
			if(locale.equals("de")){
				result = name;
			}else{
				result = name + "'";
			}
		}else{
			if(locale.equals("de")){
				result = name + "s";
			}else{
				result = name + "'s";
			}
		}
		}
		return result;
	}
	
	/**
	 * reads all Results from the files in the res folder and puts them into the hashmap results where it is associated with it´s
	 * percentage value
	 * 
	 * @param resultFiles a list with all the different textfiles
	 */

	private void readAllRes(LinkedList<ResourcePair> resultFiles) {
		// Each line in a result file carries a language prefix; only lines for the current
		// language are kept.
		String wanted = "en:";
		if(locale.equals("de")){
			wanted = "de:";
		}
		for (ResourcePair rp : resultFiles) {
			List<String> l = readResultsFromRes(rp);
			// The percentage comes from the resource name, so "result42" maps its texts to 42.
			String no = rp.name.replace("result", "");
			Integer i = Integer.parseInt(no);
			   
		
			for (String s : l) {
				// readResultsFromRes always appends a trailing null after the last line, which
				// this check drops.
				if(s != null){
					if(s.startsWith(wanted)){	
					// replace removes every occurrence of the prefix in the line, not only the
					// leading one.
					putValueToResults(i, s.replace(wanted, ""));
					}
				}
			}
		}
	}

	/**
	 * puts a result to the hashmap results
	 * 
	 * @param res a percentage value for which the result is good
	 * @param s the actual result text
	 */

	private void putValueToResults(Integer res, String s) {
		// The first text for a percentage creates its list; later texts are appended in file
		// order.
		LinkedList<String> x = results.get(res);
		if (x == null ) {
			x = new LinkedList<String>();
		}
		x.add(s);
		results.put(res, x);
	}

	/**
	 * reads all results from the file given as parameter and returns them as a list
	 * 
	 * @param rp the file to read
	 * @return a list with all results
	 */
	private List<String> readResultsFromRes(ResourcePair rp) {
		// This local list shadows the results field; only the returned list is filled here.
		LinkedList<String> results = new LinkedList<String>();
		try {
			InputStream txts = getResources().openRawResource(rp.resourceId);
			InputStreamReader inputreader = new InputStreamReader(txts);
			BufferedReader buffreader = new BufferedReader(inputreader);
			String line;
			
			// The do-while adds the null that signals end of file before the loop stops, so
			// callers must skip nulls.
			do{
				line = buffreader.readLine();
			    results.add(line);
			}while(line != null);
			
			buffreader.close();
		} catch (Exception e) {
			showAlert("Exception", e.getMessage() + " " +e.getClass());
		}

		return results;
	}
	
	/**
	 * returns a list of resource pairs based on the Class parameter
	 * 
	 * @param Rclass all described files from this class are returned
	 * @return a list of all ResourcePair´s
	 */

	private LinkedList<ResourcePair> getResourceByName(Class<?> Rclass) {
		LinkedList<ResourcePair> tmp = new LinkedList<ResourcePair>();

		for (Field f : Rclass.getFields()) {
			// Takes every field whose name contains "result" or "rp"; getInt(null) works because
			// resource ids are static int fields.
			if (f.getName().contains("result")|| f.getName().contains("rp")) {
				try {
					tmp.add(new ResourcePair(f.getName(), f.getInt(null)));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return tmp;
	}
	
	/**
	 * starts an NameDialog object where a name can be typed in using the TextBox
	 * 
	 * @param gen which gender is set here
	 */

	private void getNameDialog(Gender gen) {
		// The dialog is not kept; the name is applied later through fathernameSet or
		// mothernameSet.
		new NameDialog(MainActivity_FT.this, gen);
	}
	
	/**
	 * sets a Background picture to the Mainscreen which will be randomly be selected from the RESULTBACKGROUNDS array
	 */

	private void changeBGPicture() {
		Random rand = new Random();
		int randomNum = rand.nextInt((RESULTBACKGROUNDS.length - 0)) + 0;
		int pic = RESULTBACKGROUNDS[randomNum];
		
		// The text colors are set before the background, because goWhite itself sets bg1 and would
		// otherwise replace the chosen picture.
		if(black.contains(pic)){
			goBlack();
		}else{
			goWhite();
		}


		RelativeLayout rl = (RelativeLayout) findViewById(R.id.screen_main);
		rl.setBackgroundResource(pic);
	}

	private void goWhite() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.screen_main);
		// Overwritten by changeBGPicture right after this call, which then sets the randomly
		// chosen background.
		rl.setBackgroundResource(R.drawable.bg1);

		TextView tv = (TextView)findViewById(R.id.maleTxt);
		tv.setTextColor(Color.BLACK);
		tv.setBackgroundColor(Color.TRANSPARENT);
		tv.setShadowLayer(2.5f,2.5f,2.5f, Color.BLUE);
		

		TextView tv1 = (TextView)findViewById(R.id.femaleTxt);
		tv1.setTextColor(Color.BLACK);
		tv1.setShadowLayer(2.5f,2.5f,2.5f, Color.RED);
		
		TextView tv2 = (TextView)findViewById(R.id.label);
		tv2.setTextColor(Color.BLACK);
		tv2.setBackgroundColor(Color.TRANSPARENT);
		tv2.setShadowLayer(3.5f,2.5f,5.5f, Color.LTGRAY);
	}
	
	private void goBlack(){

		TextView tv = (TextView)findViewById(R.id.maleTxt);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.TRANSPARENT);

		TextView tv1 = (TextView)findViewById(R.id.femaleTxt);
		tv1.setTextColor(Color.WHITE);
		tv1.setShadowLayer(2.5f,2.5f,2.5f, Color.RED);
		
		TextView tv2 = (TextView)findViewById(R.id.label);
		tv2.setTextColor(Color.WHITE);
		tv2.setBackgroundColor(Color.TRANSPARENT);
		tv2.setShadowLayer(3.5f,2.5f,5.5f, Color.LTGRAY);
	}
	
	
	@Override
	protected void onResume() {
		
		// Re-reads the static signs and names on every return, so values set on other screens show
		// up without recreating this activity.
		if(!maleZodiacSignset.equals("")){
			but_ZS_Boy.setBackgroundResource(R.drawable.button_greenframe_male);
			but_ZS_Boy.setText(maleZodiacSignset);
		}
		
		if(!femaleZodiacSignset.equals("")){
			but_ZS_Girl.setBackgroundResource(R.drawable.button_greenframe_female);
			but_ZS_Girl.setText(femaleZodiacSignset);
		}
		
		if(!boyname.equals("")){

			guyButton.setBackgroundResource(R.drawable.button_greenframe_male);
		}
		
		if(!girlname.equals("")){

			girlButton.setBackgroundResource(R.drawable.button_greenframe_female);
		}
		
		changeBGPicture();

		// Applies a premium state that is already known before the base class resumes; an unknown
		// state triggers a fresh check below.
		if (mIsPremium != null) {
			updateMenuAndUi(mIsPremium);
		}
		super.onResume();
		
		if (isPremium() == null) {
			initInAppHelper(true);
		} else {
			updateUiAfterPremiumCheck(false);
		}
	}
	

	/**
	 * True when any of the two signs or two names is still the empty string.
	 */
	private boolean dataMissing(){
		 
	return  		maleZodiacSignset.equals("")||
				femaleZodiacSignset.equals("")||
				girlname.equals("")||
				boyname.equals("");
	}
	
	private void startAnimation(View v,int sx, int sy, int xTo, int yTo, int duration){
		v.setVisibility(View.VISIBLE);
		Att_Animation.startTranslateAnimation(v,sx , xTo ,sy, yTo, duration);
	}
	
	private int getNewDuration(){
		// Duration in milliseconds from 500 to 2999; anything drawn below 500 is raised to 500, so
		// 500 comes up more often.
		int du = getNewPosition(3000);
		if(du <500){
			du = 500;
		}
		return du;
	}
	
	/**
	 * Returns 0 to max minus 1; max must be positive, so the display must be wider than 50 and
	 * taller than 100 pixels.
	 */
	private int getNewPosition(int max){
		Random r = new Random();
		return r.nextInt(max); 
	}
	public void startAnimProcessP1(final int sx, final int sy){
		Display display = getWindowManager().getDefaultDisplay();
		
		
		// The margins keep the heart's target inside the screen, assuming a heart of about 50 by
		// 100 pixels.
		final int maxX = display.getWidth() - 50;
		final int maxY = display.getHeight() - 100;
	
		final int duration = getNewDuration();
		final int xTo = getNewPosition(maxX);
		final int yTo = getNewPosition(maxY);
		
		p1 = new PointAndDuration(xTo, yTo,duration);
		
		// The worker thread posts the animation to the handler, sleeps for its duration plus 10
		// ms, and then reports the end point. An interrupt during the sleep ends the thread
		// without sending a message.
		Runnable runnable = new Runnable() {    
		    @Override
		    public void run() {
		    	mHandler.post(new Runnable() {
				    @Override
				    public void run() {
				    	startAnimation(flyingheart1,sx , sy ,xTo, yTo, duration);
				    }

				});
		       try {
		           Thread.sleep(p1.getDuration() + 10);
		       } catch (InterruptedException e) {
		           return;
		       }
		       Message msg = mHandler.obtainMessage();   
			    Bundle b = new Bundle();
			    b.putInt("x", p1.x);
			    b.putInt("y", p1.y);
			    // The point index tells the handler which of the three hearts finished, here the
			    // first.
			    b.putInt("point",1);
			    msg.setData(b);
			    mHandler.sendMessage(msg);
			    
			    
		    }
		};
		new Thread(runnable).start();

	}
	
	public void startAnimProcessP2(final int sx, final int sy){
		Display display = getWindowManager().getDefaultDisplay();
		
		
		final int maxX = display.getWidth() - 50;
		final int maxY = display.getHeight() - 100;
	
		final int duration = getNewDuration();
		final int xTo = getNewPosition(maxX);
		final int yTo = getNewPosition(maxY);
		
		p2 = new PointAndDuration(xTo, yTo,duration);
		
		Runnable runnable = new Runnable() {    
		    @Override
		    public void run() {
		    	mHandler.post(new Runnable() {
				    @Override
				    public void run() {
				    	startAnimation(flyingheart2,sx , sy ,xTo, yTo, duration);
				    }

				});
		       try {
		           Thread.sleep(p2.getDuration() + 10);
		       } catch (InterruptedException e) {
		           return;
		       }
		       Message msg = mHandler.obtainMessage();   
			    Bundle b = new Bundle();
			    b.putInt("x", p2.x);
			    b.putInt("y", p2.y);
			    // Same flow as startAnimProcessP1 but for the second heart, with point index 2.
			    b.putInt("point",2);
			    msg.setData(b);
			    mHandler.sendMessage(msg);
			    
			    
		    }
		};
		new Thread(runnable).start();

	}
	
	public void startAnimProcessP3(final int sx, final int sy){
		Display display = getWindowManager().getDefaultDisplay();
		
		
		final int maxX = display.getWidth() - 50;
		final int maxY = display.getHeight() - 100;
	
		final int duration = getNewDuration();
		final int xTo = getNewPosition(maxX);
		final int yTo = getNewPosition(maxY);
		
		p3 = new PointAndDuration(xTo, yTo,duration);
		
		Runnable runnable = new Runnable() {    
		    @Override
		    public void run() {
		    	mHandler.post(new Runnable() {
				    @Override
				    public void run() {
				    	startAnimation(flyingheart3,sx , sy ,xTo, yTo, duration);
				    }

				});
		       try {
		           Thread.sleep(p3.getDuration() + 10);
		       } catch (InterruptedException e) {
		           return;
		       }
		       Message msg = mHandler.obtainMessage();   
			    Bundle b = new Bundle();
			    b.putInt("x", p3.x);
			    b.putInt("y", p3.y);
			    // Same flow for the third heart, with point index 3.
			    b.putInt("point",3);
			    msg.setData(b);
			    mHandler.sendMessage(msg);
			    
			    
		    }
		};
		new Thread(runnable).start();
	}


	@Override
	public void updateUiAfterPremiumCheck(boolean hasFailure) {
		Boolean premium = isPremium();
		
		// Only a confirmed premium state hides the button and the ads; null (unknown) and false
		// leave them shown.
		if(premium != null && premium){
			Button hideAds = (Button) findViewById(R.id.button_hideAds);
			if(hideAds != null){
				hideAds.setVisibility(View.GONE);
			}
			hideAds();		
		}
	}
	
	/**
	 * Stores the male name statically and marks its button as set, which dataMissing then sees.
	 */
	public void fathernameSet(String name){
		boyname = name;
		guyButton.setText(boyname);
		guyButton.setBackgroundResource(R.drawable.button_greenframe_male);
	}
	
	/**
	 * Stores the female name statically and marks its button as set.
	 */
	public void mothernameSet(String name){
		girlname = name;
		girlButton.setText(girlname);
		girlButton.setBackgroundResource(R.drawable.button_greenframe_female);	
	}

	@Override
	public void adClosed() {
		goToResultScreen();
	}
	
	private void goToResultScreen(){
		Intent in = new Intent(MainActivity_FT.this, Result.class);
		startActivity(in);	
		overridePendingTransition(R.anim.rightin, R.anim.leftout);
	}	
}
