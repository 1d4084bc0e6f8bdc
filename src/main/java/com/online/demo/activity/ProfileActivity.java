/*
 * Shows the stored user profile: it parses the user JSON kept in preferences into a UserModel with
 * Gson, copies its fields into the edit texts, and loads the profile picture with Glide. Nothing
 * on this screen is sent back or saved.
 */
package com.online.demo.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.online.demo.R;
import com.online.demo.model.responsemodels.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends BaseActivity {

    EditText name, address, mobileno, company, district, aepsAgentId, email;
    ImageView image_view_bg;
    CircleImageView profileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        name = findViewById(R.id.edit_name);
        address = findViewById(R.id.edit_address);
        mobileno = findViewById(R.id.edit_mobile);
        company = findViewById(R.id.edit_Company);
        district = findViewById(R.id.edit_district);
        aepsAgentId = findViewById(R.id.edit_aeps);
        email = findViewById(R.id.edit_email);
        profileImage = findViewById(R.id.profile_image);
        image_view_bg = findViewById(R.id.image_view_bg);


        UserModel user = new Gson().fromJson(getPref().getUserData(), UserModel.class);
        name.setText(user.getName());
        address.setText(user.getAddress());
        mobileno.setText(user.getMobile());
        company.setText(user.getCompany());
        district.setText(user.getDistrict());
        aepsAgentId.setText(user.getAeps_agent_id());
        email.setText(user.getEmail());
        String userimageUrl = user.getMyProfilePic().contains("http://") ? user.getMyProfilePic() : "http://" + user.getMyProfilePic();
        // The portfolio drawable is shown while the image loads and stays in place if loading
        // fails.
        Glide.with(this).load(userimageUrl).placeholder(R.drawable.portfolio).error(R.drawable.portfolio).into(profileImage);
    }
}
