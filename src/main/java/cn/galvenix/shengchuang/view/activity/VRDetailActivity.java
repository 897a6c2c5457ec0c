/*
 * Renders a 3D model with jPCT-AE from a directory holding .obj, .mtl and .jpg files, and lets the
 * user turn it by dragging. open() passes the directory as the path extra. onCreate reads that
 * extra and runs parse() to fill map before the renderer exists, because MyRenderer reads map when
 * the GL thread first calls onSurfaceChanged. That call builds the world, texture, model, camera
 * and light once, and onDrawFrame then clears, renders and displays each frame. swapSystemUI lets
 * any thread ask the main-looper handler to toggle the full-screen flags.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.galvenix.shengchuang.R;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.BitmapHelper;
import com.threed.jpct.util.MemoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import me.rosuh.filepicker.config.FilePickerManager;

public class VRDetailActivity extends BaseActivity implements View.OnClickListener {
    private GLSurfaceView mGLView;
    private MyRenderer renderer = null;

    private FrameBuffer fb = null;
    private World world = null;
    private int fps = 0;

    private Light sun = null;
    /**
     * GL10 seen by the last onSurfaceChanged; a different one makes the renderer rebuild fb.
     */
    private GL10 lastGl = null;

    private RGBColor back = new RGBColor(0, 0, 0);

    private final int SWAP_UI = 1;
    private boolean swapUI = false;

    public Handler handler;

    private String path = null;
    private Map<String, String> map = new HashMap<>();

    /**
     * Pointer position of the previous down or move event, used to turn finger motion into
     * rotation deltas.
     */
    float lastX = 0;
    float lastY = 0;

    public VRDetailActivity() {
        // Bound to the main looper, so a message sent from any thread runs its UI change on the
        // main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SWAP_UI) {
                    swapSystemUIdo();
                }
            }
        };
    }

    public static void open(Context context, String path) {
        Intent intent = new Intent(context, VRDetailActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vr);

        // With this as src, every declared field is written back with its own value; any
        // reflection failure is rethrown as a RuntimeException and ends onCreate.
        copy(this);
        this.path = getIntent().getStringExtra("path");

        parse();

        super.onCreate(savedInstanceState);

        initTitleView();
        //初始化3D渲染视图
        mGLView = findViewById(R.id.vr_view);
        // Requests an OpenGL ES 2.0 context; setPreserveEGLContextOnPause asks GLSurfaceView to
        // keep that context while paused, where the device allows it.
        mGLView.setEGLContextClientVersion(2);
        mGLView.setPreserveEGLContextOnPause(true);
        renderer = new MyRenderer();
        // setRenderer starts the GL thread, which will call onSurfaceChanged and read map, so
        // parse must already have run.
        mGLView.setRenderer(renderer);
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("商品3D预览");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    /**
     * Matching is by case-sensitive suffix. When several files share an extension, the last one
     * listed wins. A missing or unreadable directory leaves the map empty.
     */
    private void parse() {
        File[] files = this.path == null ? null : new File(this.path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getAbsolutePath().endsWith(".obj")) {
                map.put("obj", files[i].getAbsolutePath());
            }
            if (files[i].getAbsolutePath().endsWith(".mtl")) {
                map.put("mtl", files[i].getAbsolutePath());
            }
            if (files[i].getAbsolutePath().endsWith(".jpg")) {
                map.put("jpg", files[i].getAbsolutePath());
            }
        }
    }

    protected void onPause() {
        super.onPause();
        if (mGLView != null) {
            // GLSurfaceView must be told of pause and resume so its render thread stops and
            // restarts with the activity.
            mGLView.onPause();
        }
    }

    public void swapSystemUI() {
        // Callable from any thread; the toggle itself runs later in handleMessage on the main
        // thread.
        Message msg = new Message();
        msg.what = SWAP_UI;
        handler.sendMessage(msg);
    }

    /**
     * This will toggle the SystemUI visibility.
     */
    protected void swapSystemUIdo() {
        Log.i("MainActivity", "swapUI");
        // XOR flips each flag, so two calls restore the starting state; each flag is touched only
        // on the API level that defines it.
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            uiFlags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) uiFlags ^= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            uiFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // keep UI in sticky
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    protected void onResume() {
        super.onResume();
        if (mGLView != null) {
            mGLView.onResume();
        }
    }

    private void copy(Object src) {
        try {
            Logger.log("Copying data from master Activity!");
            Field[] fs = src.getClass().getDeclaredFields();
            for (Field f : fs) {
                f.setAccessible(true);
                f.set(this, f.get(src));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // handle the touch event for the various states of the MotionEvent
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = me.getX();
            lastY = me.getY();
            return true;
        }

        if (me.getAction() == MotionEvent.ACTION_UP) {
            swapUI = true;
            return true;
        }

        if (me.getAction() == MotionEvent.ACTION_MOVE && obj != null) {
            // 200 px of drag turns the model by 1 radian. Vertical drag rotates around X and
            // horizontal drag around Y. Before the scene has its model, a drag turns nothing.
            obj.rotateX(-(me.getY() - lastY) / 200f);
            obj.rotateY(-(me.getX() - lastX) / 200f);

            lastX = me.getX();
            lastY = me.getY();
            return true;
        }

        // Reached only by events the branches above did not take, such as a move before obj
        // exists. The 15 ms sleep blocks the UI thread before default handling.
        try {
            Thread.sleep(15);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(me);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            finish();
        }
    }

    class MyRenderer implements GLSurfaceView.Renderer {
        public MyRenderer() {
        }

        /**
         * Rounds to the nearer power of two, with ties going up. Example: 300 has 9 binary digits,
         * so the candidates are 512 and 256. Since 512-300=212 is more than 300-256=44, the result
         * is 256. 384 ties at 128 and gives 512, and 256 itself gives 256.
         */
        private int getNearByPower(int num) {
            int iNum = Integer.toBinaryString(num).length();
            double first = Math.pow(2.0, iNum);
            double second = Math.pow(2.0, iNum - 1);
            if (first - num <= num - second)
                return (int) first;
            else return (int) second;
        }

        public void onSurfaceChanged(GL10 gl, int w, int h) {
            // A different GL10 object means the context was recreated, so the old buffer is
            // disposed and replaced; the same object means only the size changed, so the buffer is
            // resized.
            if (lastGl != gl) {
                if (fb != null) {
                    fb.dispose();
                }
                fb = new FrameBuffer(w, h);
                fb.setVirtualDimensions(fb.getWidth(), fb.getHeight());
                lastGl = gl;
            }
            else {
                fb.resize(w, h);
                fb.setVirtualDimensions(w, h);
            }



            // The scene is built only once; later surface changes keep the existing world.
            if (world == null) {
                world = new World();
                world.setAmbientLight(255, 255, 255);

                sun = new Light(world);
                sun.setIntensity(255f, 255f, 255f);



                // A missing key makes map.get return null and the stream constructor throw, which
                // lands in the catch below.
                try (FileInputStream jpg = new FileInputStream(map.get("jpg"));
                     FileInputStream objIn = new FileInputStream(map.get("obj"));
                     FileInputStream mtl = new FileInputStream(map.get("mtl"))) {
                    Bitmap image = BitmapHelper.loadImage(jpg);
                    // Both sides go through getNearByPower; for example, a 300x600 image becomes
                    // 256x512.
                    texture = new Texture(BitmapHelper.rescale(image, getNearByPower(image.getWidth()), getNearByPower(image.getHeight())));
                    // TextureManager is a process-wide singleton, so the name may already hold a
                    // texture from an earlier visit; in that case it is replaced rather than added
                    // again.
                    if (TextureManager.getInstance().containsTexture("texture")) {
                        TextureManager.getInstance().replaceTexture("texture", texture);
                    }
                    else {
                        TextureManager.getInstance().addTexture("texture", texture);
                    }


                    // Loads the model at scale 0.45 and keeps only the first object of the
                    // returned array.
                    obj = Loader.loadOBJ(objIn, mtl, 0.45f)[0];
                } catch (Exception e) {
                    // Without its files the scene stays empty.
                    e.printStackTrace();
                    // Returning here leaves world set but obj null, so frames draw an empty scene
                    // and later surface changes do not retry the load.
                    return;
                }


                // Shifts the model down 6 units and tilts it 3 radians about X before it is built.
                obj.translate(0, -6f, 0);
                obj.rotateX(3.0f);

                obj.setTexture("texture");

                obj.strip();
                obj.build();

                world.addObject(obj);

                Camera cam = world.getCamera();
                cam.moveCamera(Camera.CAMERA_MOVEOUT, 15);
                cam.lookAt(SimpleVector.ORIGIN);

                SimpleVector sv = new SimpleVector();
                sv.set(SimpleVector.ORIGIN);
                sv.y = 0;
                sv.x = 0;
                sv.z = 0;
                sun.setPosition(sv);

                MemoryHelper.compact();
            }
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        public void onDrawFrame(GL10 gl) {
            fb.clear(back);

            world.renderScene(fb);
            world.draw(fb);

            fb.display();

        }


    }

    /**
     * Written on the GL thread once loading succeeds, and rotated from onTouchEvent on the UI
     * thread; it is null until then.
     */
    public Object3D obj;
    public Texture texture;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request that returns RESULT_OK fetches the
        // picker's data.
        switch (resultCode) {
            case RESULT_OK: //操作成功
                FilePickerManager.INSTANCE.obtainData();
                break;
            default:
                break;
        }
    }
}
