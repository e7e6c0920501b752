/*
 * Turns the asynchronous head engine into blocking calls by running a private looper thread that
 * handles requests one at a time. A caller of getHead or changeHead wraps its input with a
 * one-count latch, posts it to the handler under mReadyFence, and waits. On the looper thread the
 * matching handle method pushes colours, thresholds, expression, accessory and optional defaults
 * or combined layer into the async runner, then asks it for an image or a sync. Its callback
 * stores the head if there is one and counts the latch down. start must run before any request,
 * and stop queues a quit behind requests already posted.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadarix.bobbleapp.nativeapi.rt.BobbleHeadEngineRT.Color;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleHeadEngineRT.Composition;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleHeadEngineRT.Parameter;
import com.quadarix.bobbleapp.nativeapi.rt.BobbleHeadEngineRTAsync.BobbleHeadEngineRTAsyncCallbackHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class BobbleHeadEngineRTSync implements Runnable {
	/**
	 * Request envelope for getHead(HeadCreationData). The caller thread fills data and latch, and
	 * the looper thread writes head before counting down. CountDownLatch ordering makes that write
	 * visible to the caller once await returns.
	 */
	private static final class InternalHeadCreationData {
		public HeadCreationData data;				// synch argument
		public BobbleHeadEngineRTAsyncCallbackHandler.HeadData head;   // synch result
		public CountDownLatch latch;				// synch var
	}

	/**
	 * Same envelope for the two HeadChangeData requests; head stays null for changeHead, whose
	 * sync reply carries no image.
	 */
	private static final class InternalHeadChangeData {
		public HeadChangeData data;		// synch argument
		public BobbleHeadEngineRTAsyncCallbackHandler.HeadData head;	// synch result
		public CountDownLatch latch;	// synch var
	}

	/**
	 * Head inputs. A null or empty string leaves that setting out, and for expression and
	 * accessory it also turns their composition off. Setting skip to true bypasses every setting
	 * held in this object.
	 */
	public static final class HeadCreationData {
		public String tone = null;
		public String shade = null;
		public String highlight = null;
		public String white = null;
		public String lip = null;
		public String accessory = null;
		public String expression = null;
		/**
		 * Applied as the photo-copy threshold only when zero or more, so the -1 default leaves it
		 * unchanged.
		 */
		public int faceParameter = -1;
		/**
		 * Applied as the global threshold under the same zero-or-more rule.
		 */
		public int hairParameter = -1;
		public boolean skip = false;
	}

	/**
	 * Extra inputs applied before the head inputs in data: defaults when non-empty, and the
	 * combined layer only when combinedLayer, featurePoints and gender are all non-null and
	 * non-empty. data must be set, since every change handler reads its skip flag.
	 */
	public static final class HeadChangeData {
		public String defaults;
		public String combinedLayer;
		public ArrayList<Point> featurePoints;
		public String gender;
		public HeadCreationData data;
	}

	/**
	 * Guards mRunning, mStopRequested and mHandler, and is the monitor that start waits on until
	 * run has created the handler.
	 */
	private final Object mReadyFence = new Object();
	
	/**
	 * MSG_CREATE_HEAD carries an InternalHeadCreationData; MSG_CHANGE_HEAD_T and MSG_CHANGE_HEAD_F
	 * carry an InternalHeadChangeData. T applies thresholds and returns an image, while F only
	 * syncs.
	 */
	private static final int MSG_CREATE_HEAD = 1;
	private static final int MSG_CHANGE_HEAD_T = 2;
    private static final int MSG_CHANGE_HEAD_F = 3;        
	private static final int MSG_STOP = 4;

	/**
	 * Written under mReadyFence by run, and volatile so it is read fresh; non-null only from
	 * handler creation until the looper exits.
	 */
	private volatile BobbleHeadEngineRTSyncHandler mHandler;
	/**
	 * True from handler creation in run until Looper.loop returns; read and written only under
	 * mReadyFence.
	 */
	private boolean mRunning;
	// Set once stop() has queued MSG_STOP; no further requests are queued after it.
	private boolean mStopRequested;
	
	/**
	 * Weak, so this object does not keep the async engine alive; every handle method checks it
	 * before use.
	 */
	private WeakReference<BobbleHeadEngineRTAsync> mRunner;
	
	public BobbleHeadEngineRTSync(BobbleHeadEngineRTAsync _runner) {
        mRunner = new WeakReference<BobbleHeadEngineRTAsync>(_runner);
    }
	
	/**
	 * Dispatches queued requests on the looper thread. The weak reference lets this object be
	 * collected even with messages pending, and those messages are then dropped.
	 */
	private static class BobbleHeadEngineRTSyncHandler extends Handler {
		private WeakReference<BobbleHeadEngineRTSync> mWeakRunner;
		
		public BobbleHeadEngineRTSyncHandler(BobbleHeadEngineRTSync _runner) {
			mWeakRunner = new WeakReference<BobbleHeadEngineRTSync>(_runner);
		}
		
	    @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            
            BobbleHeadEngineRTSync runner = mWeakRunner.get();
            if (runner == null) {
            	return;
            }
            
            switch (what) {
            	case MSG_CREATE_HEAD:
            		runner.handleGetHead((InternalHeadCreationData) obj);
            		break;
            	case MSG_CHANGE_HEAD_F:
            		runner.handleChangeHead((InternalHeadChangeData) obj);
            		break;
                case MSG_CHANGE_HEAD_T:
                    runner.handleGetHead((InternalHeadChangeData) obj);
                    break;
                case MSG_STOP:
                	// Ends Looper.loop in run, which then clears mRunning and mHandler. Requests
                	// queued before MSG_STOP have already run, since the queue is handled in
                	// order.
                	Looper.myLooper().quit();
                	break;
                default:
                    // Only the four codes above are ever sent by this class.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
	}
	
	/**
	 * Runs on the looper thread. Order: defaults, combined layer, colours, expression, accessory,
	 * then sync. Thresholds are not applied here. The caller is released when the engine
	 * reports MSG_SYNC_QUEUE, or at once when the async runner is gone or stopped.
	 */
	private void handleChangeHead(final InternalHeadChangeData data) {
		BobbleHeadEngineRTAsync runner = mRunner.get();
        // A collected runner, or one not running (its shared context is then null), would never
        // reply, so the caller is released now instead of staying in await().
        if (runner == null || runner.getSharedContext() == null) {
            data.latch.countDown();
        	return;
        }

        // An empty defaults string is treated like null and skips setDefaults.
        if (data.data.defaults != null) {
            if (!data.data.defaults.isEmpty()) {
                runner.setDefaults(data.data.defaults);
            }
        }

        // If any of the three combined-layer inputs is missing or empty, the layer is left as the
        // runner has it.
        if (data.data.combinedLayer != null) {
            if (!data.data.combinedLayer.isEmpty() && data.data.featurePoints != null) {
                if (!data.data.featurePoints.isEmpty() && data.data.gender != null) {
                    if (!data.data.gender.isEmpty()) {
                        runner.setCombinedLayer(data.data.combinedLayer, data.data.featurePoints, data.data.gender);
                    }
                }
            }
        }

        boolean wasSet;

        // skip leaves every colour, expression and accessory setting alone, but the defaults and
        // combined layer above are still applied and the sync still runs.
        if (data.data.data.skip == false) {
            // Skin
            wasSet = false;
            if (data.data.data.tone != null) {
                if (!data.data.data.tone.isEmpty()) {
                    runner.setColor(data.data.data.tone, BobbleHeadEngineRT.Color.FaceToneColor);
                    wasSet = true;
                }
            }
            if (data.data.data.shade != null) {
                if (!data.data.data.shade.isEmpty()) {
                    runner.setColor(data.data.data.shade, BobbleHeadEngineRT.Color.FaceShadeColor);
                    wasSet = true;
                }
            }
            if (data.data.data.highlight != null) {
                if (!data.data.data.highlight.isEmpty()) {
                    runner.setColor(data.data.data.highlight, BobbleHeadEngineRT.Color.FaceHighlightColor);
                    wasSet = true;
                }
            }
            if (data.data.data.white != null) {
                if (!data.data.data.white.isEmpty()) {
                    runner.setColor(data.data.data.white, BobbleHeadEngineRT.Color.FaceWhiteColor);
                    wasSet = true;
                }
            }

            // Tracked apart from wasSet so the lips layer is composed only when a lip colour came
            // in this request.
            boolean wasSetLips = false;

            if (data.data.data.lip != null) {
                if (!data.data.data.lip.isEmpty()) {
                    runner.setColor(data.data.data.lip, BobbleHeadEngineRT.Color.FaceLipsColor);
                    wasSet = true;
                    wasSetLips = true;
                }
            }

            // updateSkin runs once, after all colours are set, and only if at least one was. For
            // example, tone set and lip null gives updateSkin and then SkinLips composition off.
            if (wasSet) {
                runner.updateSkin();
                runner.setComposition(wasSetLips, BobbleHeadEngineRT.Composition.SkinLips);
            }

            // A missing or empty expression turns the Expression layer off instead of keeping an
            // earlier one.
            if (data.data.data.expression != null) {
                if (!data.data.data.expression.isEmpty()) {
                    // The composition is switched on before the expression itself is set.
                    runner.setComposition(true, BobbleHeadEngineRT.Composition.Expression);
                    runner.setExpression(data.data.data.expression);
                } else {
                    runner.setComposition(false, BobbleHeadEngineRT.Composition.Expression);
                }
            } else {
                runner.setComposition(false, BobbleHeadEngineRT.Composition.Expression);
            }

            // Accessories follow the same on/off rule as the expression.
            if (data.data.data.accessory != null) {
                if (!data.data.data.accessory.isEmpty()) {
                    runner.setComposition(true, BobbleHeadEngineRT.Composition.Accessories);
                    runner.setAccessory(data.data.data.accessory);
                } else {
                    runner.setComposition(false, BobbleHeadEngineRT.Composition.Accessories);
                }
            } else {
                runner.setComposition(false, BobbleHeadEngineRT.Composition.Accessories);
            }
        }

        // The callback counts the latch down only on MSG_SYNC_QUEUE and ignores other messages, so
        // the caller keeps waiting until that reply.
        runner.sync(new BobbleHeadEngineRTAsync.BobbleHeadEngineRTAsyncCallbackHandler() {
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		int what = msg.what;
                switch (what) {
                	case BobbleHeadEngineRTAsyncCallbackHandler.MSG_SYNC_QUEUE: // sync finished
                		data.latch.countDown();
                		break;
                	default:
                		break;
                }
        	}
        });
	}
	
	/**
	 * Builds a head from creation data on the looper thread: colours, thresholds, skin update,
	 * expression and accessory, then an image request whose MSG_HEAD reply fills data.head and
	 * releases the caller.
	 */
	private void handleGetHead(final InternalHeadCreationData data) {
		BobbleHeadEngineRTAsync runner = mRunner.get();
        // As in handleChangeHead; getHead then returns null.
        if (runner == null || runner.getSharedContext() == null) {
            data.latch.countDown();
        	return;
        }

        boolean wasSet;

        if (data.data.skip == false) {
            // Skin
            wasSet = false;
            if (data.data.tone != null) {
                if (!data.data.tone.isEmpty()) {
                    runner.setColor(data.data.tone, Color.FaceToneColor);
                    wasSet = true;
                }
            }
            if (data.data.shade != null) {
                if (!data.data.shade.isEmpty()) {
                    runner.setColor(data.data.shade, Color.FaceShadeColor);
                    wasSet = true;
                }
            }
            if (data.data.highlight != null) {
                if (!data.data.highlight.isEmpty()) {
                    runner.setColor(data.data.highlight, Color.FaceHighlightColor);
                    wasSet = true;
                }
            }
            if (data.data.white != null) {
                if (!data.data.white.isEmpty()) {
                    runner.setColor(data.data.white, Color.FaceWhiteColor);
                    wasSet = true;
                }
            }

            boolean wasSetLips = false;

            if (data.data.lip != null) {
                if (!data.data.lip.isEmpty()) {
                    runner.setColor(data.data.lip, Color.FaceLipsColor);
                    wasSet = true;
                    wasSetLips = true;
                }
            }

            // Thresholds are set after the colours but before updateSkin, and only for values of
            // zero or more.
            if (data.data.faceParameter >= 0) {
                runner.setParameter(data.data.faceParameter, Parameter.PhotoCopyThreshold);
            }

            if (data.data.hairParameter >= 0) {
                runner.setParameter(data.data.hairParameter, Parameter.GlobalThreshold);
            }

            if (wasSet) {
                runner.updateSkin();
                runner.setComposition(wasSetLips, Composition.SkinLips);
            }

            if (data.data.expression != null) {
                if (!data.data.expression.isEmpty()) {
                    runner.setComposition(true, Composition.Expression);
                    runner.setExpression(data.data.expression);
                } else {
                    runner.setComposition(false, Composition.Expression);
                }
            } else {
                runner.setComposition(false, Composition.Expression);
            }

            if (data.data.accessory != null) {
                if (!data.data.accessory.isEmpty()) {
                    runner.setComposition(true, Composition.Accessories);
                    runner.setAccessory(data.data.accessory);
                } else {
                    runner.setComposition(false, Composition.Accessories);
                }
            } else {
                runner.setComposition(false, Composition.Accessories);
            }
        }

        // Only MSG_HEAD releases the caller; head is stored before countDown, so the caller sees
        // it after await.
        runner.getImage(new BobbleHeadEngineRTAsyncCallbackHandler() {
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		int what = msg.what;
        		switch (what) {
            		case BobbleHeadEngineRTAsyncCallbackHandler.MSG_HEAD: // image ready
            			data.head = (BobbleHeadEngineRTAsyncCallbackHandler.HeadData) msg.obj;
            			data.latch.countDown();
            			break;
            		default:
            			break;
            	}
        	}
        });
	}
	
	/**
	 * First applies defaults and the combined layer as handleChangeHead does, then follows the
	 * creation overload's steps, thresholds and image request included; reached through
	 * MSG_CHANGE_HEAD_T.
	 */
	private void handleGetHead(final InternalHeadChangeData data) {
		BobbleHeadEngineRTAsync runner = mRunner.get();
        // As in handleChangeHead; getHead then returns null.
        if (runner == null || runner.getSharedContext() == null) {
            data.latch.countDown();
        	return;
        }

        if (data.data.defaults != null) {
            if (!data.data.defaults.isEmpty()) {
                runner.setDefaults(data.data.defaults);
            }
        }

        if (data.data.combinedLayer != null) {
            if (!data.data.combinedLayer.isEmpty() && data.data.featurePoints != null) {
                if (!data.data.featurePoints.isEmpty() && data.data.gender != null) {
                    if (!data.data.gender.isEmpty()) {
                        runner.setCombinedLayer(data.data.combinedLayer, data.data.featurePoints, data.data.gender);
                    }
                }
            }
        }

        boolean wasSet;

        // With skip set, only defaults and the combined layer take effect before the image is
        // taken.
        if (data.data.data.skip == false) {
            // Skin
            wasSet = false;
            if (data.data.data.tone != null) {
                if (!data.data.data.tone.isEmpty()) {
                    runner.setColor(data.data.data.tone, Color.FaceToneColor);
                    wasSet = true;
                }
            }
            if (data.data.data.shade != null) {
                if (!data.data.data.shade.isEmpty()) {
                    runner.setColor(data.data.data.shade, Color.FaceShadeColor);
                    wasSet = true;
                }
            }
            if (data.data.data.highlight != null) {
                if (!data.data.data.highlight.isEmpty()) {
                    runner.setColor(data.data.data.highlight, Color.FaceHighlightColor);
                    wasSet = true;
                }
            }
            if (data.data.data.white != null) {
                if (!data.data.data.white.isEmpty()) {
                    runner.setColor(data.data.data.white, Color.FaceWhiteColor);
                    wasSet = true;
                }
            }

            boolean wasSetLips = false;

            if (data.data.data.lip != null) {
                if (!data.data.data.lip.isEmpty()) {
                    runner.setColor(data.data.data.lip, Color.FaceLipsColor);
                    wasSet = true;
                    wasSetLips = true;
                }
            }

            if (data.data.data.faceParameter >= 0) {
                runner.setParameter(data.data.data.faceParameter, Parameter.PhotoCopyThreshold);
            }

            if (data.data.data.hairParameter >= 0) {
                runner.setParameter(data.data.data.hairParameter, Parameter.GlobalThreshold);
            }

            if (wasSet) {
                runner.updateSkin();
                runner.setComposition(wasSetLips, Composition.SkinLips);
            }

            if (data.data.data.expression != null) {
                if (!data.data.data.expression.isEmpty()) {
                    runner.setComposition(true, Composition.Expression);
                    runner.setExpression(data.data.data.expression);
                } else {
                    runner.setComposition(false, Composition.Expression);
                }
            } else {
                runner.setComposition(false, Composition.Expression);
            }

            if (data.data.data.accessory != null) {
                if (!data.data.data.accessory.isEmpty()) {
                    runner.setComposition(true, Composition.Accessories);
                    runner.setAccessory(data.data.data.accessory);
                } else {
                    runner.setComposition(false, Composition.Accessories);
                }
            } else {
                runner.setComposition(false, Composition.Accessories);
            }
        }

        // As in the creation overload, MSG_HEAD stores the head and then releases the caller.
        runner.getImage(new BobbleHeadEngineRTAsyncCallbackHandler() {
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		int what = msg.what;
        		switch (what) {
            		case BobbleHeadEngineRTAsyncCallbackHandler.MSG_HEAD: // image ready
            			data.head = (BobbleHeadEngineRTAsyncCallbackHandler.HeadData) msg.obj;
            			data.latch.countDown();
            			break;
            		default:
            			break;
            	}
        	}
        });
	}
	
	/**
	 * Blocks the calling thread until the looper thread has applied changeData and the engine
	 * reports its sync. Returns at once when not running or when changeData is null. Calling it on
	 * the looper thread itself would wait on its own queue.
	 */
	public void changeHead(final HeadChangeData changeData) {
		synchronized (mReadyFence) {
			// Quick early exit; the check is repeated below under the lock, because stop or the
			// end of run may happen in between.
			if (!mRunning) {
				return;
			}
		}
		
		if (changeData != null) {		
			try {
				final InternalHeadChangeData wcArg = new InternalHeadChangeData();
				wcArg.data = changeData;
				wcArg.latch = new CountDownLatch(1);
				// mHandler is non-null only while mRunning holds, so checking both flags under
				// this lock keeps sendMessage from reaching a null handler or one already told to
				// stop.
				synchronized (mReadyFence) {
					if (!mRunning || mStopRequested) {
						return;
					}
					mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_HEAD_F, wcArg));
				}
				
				// An interrupt lands in the catch block, which restores the interrupt flag, and the method
				// returns without the result.
				wcArg.latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				// Any other exception is printed, and the method returns without waiting for a
				// result.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blocking creation request. Returns the engine's head, or null when not running or stopping,
	 * when headCreationData is null, on interrupt, or when the async runner is gone.
	 */
	public BobbleHeadEngineRTAsyncCallbackHandler.HeadData getHead(final HeadCreationData headCreationData) {
		synchronized (mReadyFence) {
			if (!mRunning) {
				return null;
			}
		}
		
		if (headCreationData != null) {		
			try {
				final InternalHeadCreationData wcArg = new InternalHeadCreationData();
				wcArg.data = headCreationData;
				wcArg.latch = new CountDownLatch(1);
				synchronized (mReadyFence) {
					if (!mRunning || mStopRequested) {
						return null;
					}
					mHandler.sendMessage(mHandler.obtainMessage(MSG_CREATE_HEAD, wcArg));
				}
				
				wcArg.latch.await();
				
				// Set by the image callback before the latch reached zero; null when the async
				// runner was gone or stopped.
				return wcArg.head;
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Blocking change request that also applies thresholds and returns the resulting image;
	 * returns null in the same cases as the creation overload.
	 */
	public BobbleHeadEngineRTAsyncCallbackHandler.HeadData getHead(final HeadChangeData changeData) {
		synchronized (mReadyFence) {
			if (!mRunning) {
				return null;
			}
		}
		
		if (changeData != null) {		
			try {
				final InternalHeadChangeData wcArg = new InternalHeadChangeData();
				wcArg.data = changeData;
				wcArg.latch = new CountDownLatch(1);
				synchronized (mReadyFence) {
					if (!mRunning || mStopRequested) {
						return null;
					}
					mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_HEAD_T, wcArg));
				}
				
				wcArg.latch.await();
				
				return wcArg.head;
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	@Override
	public void run() {
		// Looper.prepare must come before the handler is built, so the handler binds to this
		// thread's queue.
		Looper.prepare();

		synchronized (mReadyFence) {
			mHandler = new BobbleHeadEngineRTSyncHandler(this);
			mRunning = true;
			// Reset so a restart after an earlier stop accepts requests again.
			mStopRequested = false;
			// Wakes start, which waits in a loop on mRunning.
			mReadyFence.notify();
		}
		
		Looper.loop();
		
        // Once the loop has ended, later getHead or changeHead calls return at once.
        synchronized (mReadyFence) {
       	 	mRunning = false;
       	 	mHandler = null;
        }
	}

	/**
	 * Starts the looper thread and waits until run has built the handler, so requests can be
	 * posted as soon as this returns; does nothing if already running. An interrupt does not end
	 * the wait, and the interrupt flag is restored afterwards.
	 */
	public void start() {
		synchronized (mReadyFence) {
			if (!mRunning) {
				final Thread t = new Thread(this);
				t.start();
				boolean interrupted = false;
				while (!mRunning) {
					try {
		    			mReadyFence.wait();
		    		} catch (InterruptedException ie) {
		    			ie.printStackTrace();
		    			interrupted = true;
		        	}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
	/**
	 * Queues MSG_STOP behind any requests already posted and bars new ones; it returns without
	 * waiting for the thread to end.
	 */
	public void stop() {
		synchronized (mReadyFence) {
			if (!mRunning) {
				return;
			}
			mStopRequested = true;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP));
		}
	}
}
