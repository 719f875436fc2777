/*
 * PagerAdapter for intro slides. Each page is inflated from one layout and filled from the slide
 * at its position, and the View itself serves as the page key.
 */
package ui.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import in.pribetra.timetable.R;

import java.util.List;

import intro.IntroSlide;
import androidx.viewpager.widget.PagerAdapter;

public class IntroPagerAdapter extends PagerAdapter {

    public Context context;
    public List<IntroSlide> slides;

    public IntroPagerAdapter(Context context, List<IntroSlide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent. The addView call below attaches it, as the
        // PagerAdapter contract requires of instantiateItem.
        View view = layoutInflater.inflate(R.layout.layout_screen, null);

        ImageView imageView = view.findViewById(R.id.intro_img);
        TextView title = view.findViewById(R.id.intro_title);
        TextView description = view.findViewById(R.id.intro_description);

        title.setText(slides.get(position).title);
        description.setText(slides.get(position).description);
        imageView.setImageResource(slides.get(position).imageRes);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same View that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // An identity check is enough because instantiateItem returns the page View itself as its
        // key object.
        return view == o;
    }
}
