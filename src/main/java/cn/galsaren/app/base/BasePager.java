/*
 * Base for pages backed by a plain View: the constructor stores the context, builds the view and
 * takes the support FragmentManager, so the context must be a FragmentActivity.
 */
package cn.galsaren.app.base;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

public abstract class BasePager{
    public Context context;
    public View view = null;
    public FragmentManager fragmentManager;

    public BasePager(Context context){
        super();
        this.context = context;
        // createView runs inside the base constructor, before the subclass's own field
        // initialisers have run.
        this.view = createView(context);
        fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
    }

    public abstract View createView(Context context);

    public void reload(){

    }

    public <T> void onResult(T t){
    }

}
