/*
 * Shows a screen of 24 video-category tiles and opens MultiCategoryActivity for whichever tile the
 * user taps. onCreateView inflates the layout and binds each ImageView field to a numbered view
 * id. It then fills every tile with a picture through setCategoryImage and gives each tile a click
 * listener. Each listener starts the activity with two string extras: "cat" holds an uppercase
 * category key and "title" holds a display label. The fields are the only state the class keeps,
 * and they must be assigned before the images are loaded or the listeners are attached.
 */
package com.galnevik.onetube.OneFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnevik.onetube.OneActivity.MultiCategoryActivity;
import com.galnevik.onetube.R;

/**
 * Each tile's category key and label are written out in its own listener rather than kept in a
 * table, so changing one category means editing its field, its id binding, its image load and its
 * listener.
 */
public class ShowCaseFragment extends Fragment {

    /**
     * One field per tile, assigned in onCreateView from imageView1 through imageView24; they stay
     * null until that method runs, and setCategoryImage reads every one of them.
     */
    private ImageView funny, wow, anime, entertainment, inspirational, music, prank, gameing, science, tech,
            sport, politics, humorous, talent, horror, trailer, food, travel,physical ,mental, history, kid, automobile, nature;

    /**
     * Builds the tile grid and returns the inflated root view, which the fragment then shows as
     * its content; all per-tile setup happens here, once per view creation.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_show_case, container, false);

        // Ids are bound by position, so imageView1 is the comedy tile and imageView24 is the
        // nature tile; findViewById returns null for an id missing from this layout, and the first
        // call on that field would then throw.
        funny = view.findViewById(R.id.imageView1);
        wow = view.findViewById(R.id.imageView2);
        anime = view.findViewById(R.id.imageView3);
        entertainment = view.findViewById(R.id.imageView4);
        inspirational = view.findViewById(R.id.imageView5);
        music = view.findViewById(R.id.imageView6);
        prank = view.findViewById(R.id.imageView7);
        gameing = view.findViewById(R.id.imageView8);
        science = view.findViewById(R.id.imageView9);
        tech = view.findViewById(R.id.imageView10);
        sport = view.findViewById(R.id.imageView11);
        politics = view.findViewById(R.id.imageView12);
        humorous = view.findViewById(R.id.imageView13);
        talent = view.findViewById(R.id.imageView14);
        horror = view.findViewById(R.id.imageView15);
        trailer = view.findViewById(R.id.imageView16);
        food = view.findViewById(R.id.imageView17);
        travel = view.findViewById(R.id.imageView18);
        physical = view.findViewById(R.id.imageView19);
        mental = view.findViewById(R.id.imageView20);
        history = view.findViewById(R.id.imageView21);
        kid = view.findViewById(R.id.imageView22);
        automobile = view.findViewById(R.id.imageView23);
        nature = view.findViewById(R.id.imageView24);

        // Runs only after all 24 fields are assigned, because it loads an image into each of them.
        setCategoryImage();

        // Tapping tile 24 builds an intent with cat "NATURE" and title "Nature". Every listener
        // below follows the same four steps with its own two strings.
        nature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() supplies the context for the explicit intent; it is non-null while
                // this fragment's view is on screen and receiving taps.
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "NATURE";
                // Every listener uses the same two extra keys, "cat" and "title", so a new tile
                // should reuse them exactly.
                intent.putExtra("cat",catName);
                intent.putExtra("title","Nature");
                // Starts the activity from the fragment, so the new screen is pushed on top of the
                // host activity.
                startActivity(intent);
            }
        });

        automobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "AUTOMOBILE";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Automobile");
                startActivity(intent);
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "HISTORY";
                intent.putExtra("cat",catName);
                intent.putExtra("title","History");
                startActivity(intent);
            }
        });

        kid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The key is "KID" while the label shown is "Kid's Zone"; the key is not derived
                // from the label.
                String catName =  "KID";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Kid's Zone");
                startActivity(intent);
            }
        });

        physical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // Keys are free-form strings, not the label in uppercase: this tile sends
                // "PHEALTH" with the label "Physical Fitness".
                String catName =  "PHEALTH";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Physical Fitness");
                startActivity(intent);
            }
        });
        mental.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // Likewise "PMIND" goes with the label "Peace of Mind", and the field is named
                // mental.
                String catName =  "PMIND";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Peace of Mind");
                startActivity(intent);
            }
        });

        food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "FOOD";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Food");
                startActivity(intent);
            }
        });

        travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "TRAVEL";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Travel");
                startActivity(intent);
            }
        });

        trailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The trailer tile (imageView16) sends "TRAILER" and "Trailer".
                String catName =  "TRAILER";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Trailer");
                startActivity(intent);
            }
        });

        humorous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "HUMOROUS";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Humorous");
                startActivity(intent);
            }
        });

        talent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "TALENT";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Talent");
                startActivity(intent);
            }
        });

        horror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "HORROR";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Horror");
                startActivity(intent);
            }
        });

        funny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The field is named funny, but the tile sends the key "COMEDY" and the label
                // "Comedy"; only these strings reach the activity.
                String catName =  "COMEDY";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Comedy");
                startActivity(intent);
            }
        });

        wow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The wow tile is imageView2, bound second in the list above.
                String catName =  "WOW";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Wow");
                startActivity(intent);
            }
        });

        anime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "ANIME";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Anime");
                startActivity(intent);
            }
        });

        entertainment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The entertainment tile sends "CELEBRITY" with the shorter label "Celeb".
                String catName =  "CELEBRITY";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Celeb");
                startActivity(intent);
            }
        });

        inspirational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "INSPIRATIONAL";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Inspirational");
                startActivity(intent);
            }
        });

        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "MUSIC";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Music");
                startActivity(intent);
            }
        });

        prank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "PRANK";
                intent.putExtra("cat",catName);
                // The label here is plural, "Pranks", while the key stays singular, "PRANK".
                intent.putExtra("title","Pranks");
                startActivity(intent);
            }
        });

        gameing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The gameing field sends the key "GAME" and the label "Gaming".
                String catName =  "GAME";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Gaming");
                startActivity(intent);
            }
        });

        science.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "SCIENCE";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Science");
                startActivity(intent);
            }
        });

        tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                // The tech tile sends the full word "TECHNOLOGY" as its key.
                String catName =  "TECHNOLOGY";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Technology");
                startActivity(intent);
            }
        });

        sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "SPORT";
                intent.putExtra("cat",catName);
                intent.putExtra("title","Sport");
                startActivity(intent);
            }
        });

        politics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),MultiCategoryActivity.class);
                String catName =  "POLITICS";
                intent.putExtra("cat",catName);
                // The politics tile sends the key "POLITICS" but the label "News", so the title
                // shown differs from the category key.
                intent.putExtra("title","News");
                startActivity(intent);
            }
        });
        // Returning the view hands the fully wired grid to the fragment; the listeners keep
        // references to this fragment through their anonymous classes.
        return view;
    }

    /**
     * Loads one picture into each of the 24 tiles. It has no return value and assumes every field
     * is already non-null.
     */
    private void setCategoryImage() {
        // Glide.with(this) ties each request to this fragment's lifecycle, so loads pause and
        // clear along with the fragment instead of outliving it.
        Glide.with(this).load(R.drawable.funny).into(funny);
        Glide.with(this).load(R.drawable.wow).into(wow);
        Glide.with(this).load(R.drawable.anime).into(anime);
        // Resource names do not always match field names: the entertainment tile gets movie_tv,
        // and the inspirational tile gets inspirational2.
        Glide.with(this).load(R.drawable.movie_tv).into(entertainment);
        Glide.with(this).load(R.drawable.inspirational2).into(inspirational);
        Glide.with(this).load(R.drawable.music).into(music);
        Glide.with(this).load(R.drawable.prank).into(prank);
        Glide.with(this).load(R.drawable.gaming).into(gameing);
        Glide.with(this).load(R.drawable.science).into(science);
        Glide.with(this).load(R.drawable.technology).into(tech);
        Glide.with(this).load(R.drawable.sports).into(sport);
        // Unlike most tiles, which use drawables packed in the app, this one loads from a remote
        // URL, so its image shows only once a network fetch succeeds.
        Glide.with(this).load("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/Vid_Category%2Fnews.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN").into(politics);
        // From here down, most drawables are the "_crop" variants of their images.
        Glide.with(this).load(R.drawable.humorous1_crop).into(humorous);
        Glide.with(this).load(R.drawable.talent1_crop).into(talent);
        Glide.with(this).load(R.drawable.horror_crop).into(horror);
        Glide.with(this).load(R.drawable.trailer_crop).into(trailer);
        Glide.with(this).load(R.drawable.food1_crop).into(food);
        Glide.with(this).load(R.drawable.travel1_crop).into(travel);
        Glide.with(this).load(R.drawable.physicalfitness1_crop).into(physical);
        Glide.with(this).load(R.drawable.mentalfitness_crop).into(mental);
        Glide.with(this).load(R.drawable.history1_crop).into(history);
        // The kid tile is the other tile fetched from a remote URL; the rest of the list uses
        // bundled drawables.
        Glide.with(this).load("https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/Vid_Category%2Fkid1_crop.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN").into(kid);
        Glide.with(this).load(R.drawable.automobile_crop).into(automobile);
        // The nature tile uses motherearth2; this is the last of the 24 loads, one per field, in
        // the same order as the fields are declared.
        Glide.with(this).load(R.drawable.motherearth2).into(nature);

    }

}
